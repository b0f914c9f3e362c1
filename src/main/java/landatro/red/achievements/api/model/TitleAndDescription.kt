/*
 * Serializable bundle of optional description, title and action text; protobuf numbers fix the
 * fields, and JSON names the third action_text.
 */
package landatro.red.achievements.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class TitleAndDescription(
    @ProtoNumber(1) val description: String? = null,
    @ProtoNumber(2) val title: String? = null,
    @SerialName("action_text") @ProtoNumber(3) val actionText: String? = null

) : java.io.Serializable {
    /**
     * Runs for every instance the constructor builds.
     */
    init {
        freeze()
    }
}
