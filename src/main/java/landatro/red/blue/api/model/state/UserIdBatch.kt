/*
 * Wraps an optional list of UserIdState entries as protobuf field 1, also usable with Java
 * serialization.
 */
package landatro.red.blue.api.model.state

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class UserIdBatch(
    @ProtoNumber(1) val states: List<UserIdState>? = null,
) : java.io.Serializable {
    init {
        freeze()
    }
}
