/*
 * Wraps banner impressions as a State under a fixed serial name; every instance runs freeze once
 * built.
 */
package landatro.red.banner.model.userstate.state.banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.banner.model.userstate.state.State

@Serializable
@SerialName("state.banner.BannerImpressionsState")
data class BannerImpressionsState(
    @ProtoNumber(3) val impressions: List<BannerImpression>? = null,
) : State, java.io.Serializable {
    init {
        this.freeze()
    }
}
