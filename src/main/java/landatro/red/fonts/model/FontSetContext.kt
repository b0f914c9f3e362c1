/*
 * Lists font-set contexts. Outside JSON its serializer writes ordinals, which equal these
 * ProtoNumbers, so reordering entries changes wire values.
 */
package landatro.red.fonts.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
enum class FontSetContext {
    @SerialName("UNKNOWN_CONTEXT")
    @ProtoNumber(0)
    Unknown,

    @SerialName("READER")
    @ProtoNumber(1)
    Reader,

    @SerialName("VERSE_IMAGE")
    @ProtoNumber(2)
    VerseImage,
}
