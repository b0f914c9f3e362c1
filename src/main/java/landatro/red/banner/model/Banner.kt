package landatro.red.banner.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import landatro.red.banner.model.blocks.BannerBlock

/**
 * Represents banner data
 *
 * Protobuf field numbers fix the wire format, not declaration order: id is field 1 though declared
 * late, and 12–14 go unused. Renumbering a field would break decoding of already-serialized
 * banners; url and callToAction have no defaults, so both are required.
 */
@Serializable
@OptIn(ExperimentalSerializationApi::class)
data class Banner(

    @ProtoNumber(2)
    val type: DisplayType,
    @ProtoNumber(3)
    val icon: String? = null,
    @ProtoNumber(4)
    val title: String? = null,
    @ProtoNumber(5)
    val body: BannerBody? = null,
    @ProtoNumber(6)
    val url: String,
    @ProtoNumber(7)
    val placement: Placement = Placement.Track,
    @ProtoNumber(8)
    val dismissible: Boolean = true,
    @ProtoNumber(9)
    val callToAction: String,
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(10)
    val index: Int = 0,
    @ProtoNumber(11)
    val blocks: List<BannerBlock> = emptyList(),

    @ProtoNumber(15)
    val themes: Themes? = null,

    @ProtoNumber(16)
    val uuid: String = "",
)
