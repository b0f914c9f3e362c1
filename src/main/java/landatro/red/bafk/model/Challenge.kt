/*
 * Describes a challenge by id, description and a list of requirement strings, encoded as protobuf
 * fields 1 to 3.
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Challenge(
    @ProtoNumber(1)
    val id: String,
    @ProtoNumber(2)
    val description: String,
    @ProtoNumber(3)
    @SerialName("complete_req")
    val completeReq: List<String>
)  {
    init {
        // The init block runs for every instance, whether decoded or built directly.
        this.freeze()
    }
}
