// An account of the users admin API (UsersApi admin accounts): its id and the email it was invited with.
package landatro.red.users.api.model.accounts

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Account(
    @ProtoNumber(1) @JvmField val id: String? = null,
    @ProtoNumber(2) @JvmField val email: String? = null
) : java.io.Serializable {
    init {
        freeze()
    }
}
