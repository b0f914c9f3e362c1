package landatro.red.fonts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Base URLs for fonts and their previews.
 */
@Serializable
data class Configuration(
    @ProtoNumber(1) @SerialName("font_url") val fontUrl: String? = null,
    @ProtoNumber(2) @SerialName("preview_url") val previewUrl: String? = null,
)
