/*
 * Wraps one page of Progress records with its page size and a next-page flag; every field defaults
 * to null, so a payload that lacks any of them still decodes.
 */
package landatro.red.achievements.api.model

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
data class Progresses(
    @SerialName("data")
    @ProtoNumber(1)
    val data: List<Progress>? = null,

    @SerialName("page_size")
    @ProtoNumber(2)
    val pageSize: Int? = null,

    @SerialName("next_page")
    @ProtoNumber(3)
    val nextPage: Boolean? = null,
): Serializable {
    init {
        freeze()
    }
}
