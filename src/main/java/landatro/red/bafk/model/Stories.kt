/*
 * Holds a Story list, serialized under the name "data" or protobuf field 1, and calls freeze on
 * itself.
 */
package landatro.red.bafk.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Stories(
    @SerialName("data")
    @ProtoNumber(1)
    val stories: List<Story>,
) {
    init {
        freeze(this)
    }
}
