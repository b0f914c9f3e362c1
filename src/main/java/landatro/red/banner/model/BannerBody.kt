/*
 * Carries a banner's optional image and content strings and its block alignment as protobuf fields
 * 1 to 3.
 */
package landatro.red.banner.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import landatro.red.banner.model.blocks.BlockAlignment

/**
 * Absent fields decode as null strings and Leading alignment.
 */
@Serializable
data class BannerBody (
    @ProtoNumber(1) val image: String? = null,
    @ProtoNumber(2) val content: String? = null,
    @ProtoNumber(3) val alignment: BlockAlignment = BlockAlignment.Leading
)
