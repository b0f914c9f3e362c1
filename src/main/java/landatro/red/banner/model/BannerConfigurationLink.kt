/*
 * Wraps a set of link types as protobuf field 1, empty by default.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BannerConfigurationLink(
    @ProtoNumber(1)
    val linkTypes: Set<BannerConfigurationLinkType> = emptySet()
)
