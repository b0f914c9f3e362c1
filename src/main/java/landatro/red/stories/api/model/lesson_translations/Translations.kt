/*
 * Wraps a list of Translation records as protobuf field 1, left null when absent; every new
 * instance calls freeze().
 */
package landatro.red.stories.api.model.lesson_translations

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Translations(
    @ProtoNumber(1)
    @JvmField
    val data: List<Translation>? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
