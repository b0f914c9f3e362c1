// One image size of the moments configuration (MomentImageConfig.sizes): VotdRepository reads its width and height.
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * An absent width or height decodes as 0.
 */
@Serializable
data class MomentImageSize(
    @ProtoNumber(1) val width: Int = 0,
    @ProtoNumber(2) val height: Int = 0,
)
