// The TTF file data of a font in the fonts API (FontFormatData.ttf): its file size.
package landatro.red.fonts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * A missing file_size decodes as 0, which is indistinguishable from an absent size.
 */
@Serializable
class Ttf(
    @ProtoNumber(1) @SerialName("file_size") val fileSize: Int = 0,
)
