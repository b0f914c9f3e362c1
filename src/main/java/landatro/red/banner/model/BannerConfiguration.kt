/*
 * Holds the image URL template as protobuf field 1; getImageUrl fills in its placeholders.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BannerConfiguration(@ProtoNumber(1) val imageUrl: String)
