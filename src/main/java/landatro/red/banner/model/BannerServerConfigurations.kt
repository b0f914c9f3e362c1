/*
 * Wraps banner server configurations as protobuf field 1, defaulting to an empty list.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BannerServerConfigurations(
    @ProtoNumber(1)
    val banners: List<BannerServerConfiguration> = emptyList()
)
