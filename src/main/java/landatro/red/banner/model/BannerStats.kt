package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Field numbers fix the protobuf wire layout, so keep them when renaming; absent fields decode as
 * zero.
 */
@Serializable
data class BannerStats(
    /** Total banner impressions. */
    @ProtoNumber(1) val impressions: Int = 0,
    /** Total click count on the banner. */
    @ProtoNumber(2) val clicks: Int = 0,
    /** Total number of times the banner was served. */
    @ProtoNumber(3) val served: Int = 0,
    /** Total number of times the banner was dismissed. */
    @ProtoNumber(4) val dismissed: Int = 0,
)
