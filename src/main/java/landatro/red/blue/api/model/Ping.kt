/*
 * Holds two optional string lists, down and up, as protobuf fields 1 and 2; each new instance
 * calls freeze().
 */
package landatro.red.blue.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Ping(
    @ProtoNumber(1) @JvmField val down: List<String>? = null,
    @ProtoNumber(2) @JvmField val up: List<String>? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
