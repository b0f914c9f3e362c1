/*
 * Pairs an integer id (protobuf field 1, default 0) with an optional State (field 2), also
 * Java-serializable.
 */
package landatro.red.blue.api.model.state

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class UserIdState(
    @ProtoNumber(1) val id: Int = 0,
    @ProtoNumber(2) val state: State? = null,
) : java.io.Serializable {
    init {
        freeze()
    }
}
