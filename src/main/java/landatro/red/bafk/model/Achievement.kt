/*
 * Serializable achievement record with id and description as protobuf fields 1 and 2; each
 * instance is passed to freeze once constructed.
 */
package landatro.red.bafk.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Achievement(
    @ProtoNumber(1) val id: String,
    @ProtoNumber(2) val description: String
)  {
    init {
        freeze()
    }

}
