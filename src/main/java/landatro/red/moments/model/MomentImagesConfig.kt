/*
 * Carries optional verse image settings as protobuf field 1, null when that field is absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentImagesConfig(
    @ProtoNumber(1) val verseImages: MomentImageConfig? = null
)
