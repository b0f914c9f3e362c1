/*
 * Protobuf-serializable pair of optional image and votd settings, tagged 1 and 2, each null when
 * absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class MomentConfiguration(
    @ProtoNumber(1) public val images: MomentImagesConfig? = null,
    @ProtoNumber(2) public val votd: MomentVotdConfig? = null
)
