/*
 * Pairs a Banner with its BannerConfiguration in one protobuf-serializable record; neither field
 * has a default, so decoding needs both tags present.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import landatro.red.banner.model.Banner
import landatro.red.banner.model.BannerConfiguration

@Serializable
data class MomentBanner(
    @ProtoNumber(1) val banner: Banner,
    @ProtoNumber(2) val configuration: BannerConfiguration,
)
