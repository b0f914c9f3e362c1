package landatro.red.banner.model.blocks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.UUID
import red.platform.threads.freeze
import landatro.red.banner.model.BannerBody

/**
 * The native block.
 *
 * @property title               Title of the block.
 * @property titleAlignment      Alignment of the title.
 * @property body                The body of this block.
 */
@Serializable
@SerialName("banner.DefaultBlock")
data class DefaultBlock(
    @ProtoNumber(1) val icon: String? = null,
    @ProtoNumber(2) val title: String? = null,
    @ProtoNumber(3) val titleAlignment: BlockAlignment = BlockAlignment.Leading,
    @ProtoNumber(4) val body: BannerBody? = null,
    @ProtoNumber(5) val callToAction: String,
    @ProtoNumber(6) val url: String,
    @ProtoNumber(7) val id: String = UUID.randomUUID().toString()
) : BannerBlock {

    /**
     * Freezes the instance on creation so it can be shared across threads without being changed.
     */
    init {
        // The id default is a fresh random UUID per construction, so omitting it makes equal
        // content compare unequal.
        freeze()
    }
}
