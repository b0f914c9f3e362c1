/*
 * Wraps a banner configuration's integer id as protobuf field 1.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BannerConfigurationId(@ProtoNumber(1) val id: Int)
