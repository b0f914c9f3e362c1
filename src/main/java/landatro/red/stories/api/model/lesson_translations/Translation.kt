/*
 * Models one lesson translation, a lesson id paired with a language tag, encoded under snake_case
 * names or protobuf field numbers; either field decodes as null when absent.
 */
package landatro.red.stories.api.model.lesson_translations

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Translation(
    @SerialName("lesson_id")
    @ProtoNumber(1)
    @JvmField
    val lessonId: Int? = null,
    @SerialName("language_tag")
    @ProtoNumber(2)
    @JvmField
    val languageTag: String? = null
) : java.io.Serializable {
    /**
     * Runs on every constructor call, copy() included, so each new instance is frozen.
     */
    init {
        freeze()
    }
}
