/*
 * Wraps an optional invite email as protobuf field 1; freeze() runs on every instance after
 * construction.
 */
package landatro.red.users.api.model.accounts

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Invite(
    @ProtoNumber(1) @JvmField val email: String? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
