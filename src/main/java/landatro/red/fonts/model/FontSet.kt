/*
 * Holds a font set's id plus its platform, context and status, each passed through its own enum
 * serializer. Absent fields decode to Unknown, Unknown and Draft, and tag 3 is unused.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FontSet(
    @ProtoNumber(1) val id: Int,
    @ProtoNumber(2)
    @Serializable(FontSetPlatformSerializer::class)
    val platform: FontSetPlatform = FontSetPlatform.Unknown,
    @ProtoNumber(4)
    @Serializable(FontSetContextSerializer::class)
    val context: FontSetContext = FontSetContext.Unknown,
    @ProtoNumber(5)
    @Serializable(FontSetStatusSerializer::class)
    val status: FontSetStatus = FontSetStatus.Draft,
)
