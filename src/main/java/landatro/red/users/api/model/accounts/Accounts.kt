/*
 * Carries one page of Account records, its page size and a next-page flag, keyed by protobuf field
 * numbers.
 */
package landatro.red.users.api.model.accounts

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class Accounts(
    @ProtoNumber(1) @JvmField val data: List<Account>? = null,
    @ProtoNumber(2) @SerialName("page_size") @JvmField val pageSize: Int? = null,
    @ProtoNumber(3) @SerialName("next_page") @JvmField val nextPage: Boolean? = null
) : java.io.Serializable {
    /**
     * Runs freeze() on each new instance after its fields are set.
     */
    init {
        freeze()
    }
}
