/*
 * Serializable protobuf message with two optional string lists, fields 1 and 2, frozen as soon as
 * it is constructed.
 */
package landatro.red.plans.api.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Ping(
    @ProtoNumber(1) val down: List<String>? = null,
    @ProtoNumber(2) val up: List<String>? = null,
): java.io.Serializable {
    init {
        freeze()
    }
}
