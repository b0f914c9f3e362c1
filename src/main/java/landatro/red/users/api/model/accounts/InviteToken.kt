/*
 * Wraps an optional verify string as protobuf field 1, null by default; freeze() runs on every
 * instance.
 */
package landatro.red.users.api.model.accounts

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class InviteToken(
    @ProtoNumber(1) @JvmField val verify: String? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
