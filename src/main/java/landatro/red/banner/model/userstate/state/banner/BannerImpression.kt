/*
 * Holds one banner impression record for protobuf and Java serialization; each field is nullable
 * with a null default, so fields missing from the input decode as null.
 */
package landatro.red.banner.model.userstate.state.banner

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

@Serializable
data class BannerImpression(
    @ProtoNumber(3) @JvmField val id: String? = null,
    @ProtoNumber(4) @SerialName("language_tag") @JvmField val languageTag: String? = null,
    @ProtoNumber(5) @JvmField val index: Int? = null,
    @ProtoNumber(6) @SerialName("firstImpression") @Serializable(with = DateSerializer::class) @JvmField val firstimpression: Date? = null,
    @ProtoNumber(7) @JvmField val count: Int? = null,
    @ProtoNumber(8) @JvmField val uuid: String? = null
) : java.io.Serializable {
    init {
        this.freeze()
    }
}
