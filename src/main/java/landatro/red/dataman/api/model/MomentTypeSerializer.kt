/*
 * Converts MomentType to and from the wire: JSON uses the serialName string, other formats use the
 * serialId integer, and decoding chooses the branch from the decoder's type.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

internal class MomentTypeSerializer : KSerializer<MomentType> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.dataman.api.model.MomentType")

    override fun serialize(encoder: Encoder, value: MomentType) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    /**
     * JSON text is upper-cased with the English locale and resolved by constant name, so "note"
     * gives NOTE. Integers 0 to 3 follow the enum's declared serialId values, and anything else
     * throws IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): MomentType {
        return when (decoder) {
            is JsonDecoder -> MomentType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                0 -> MomentType.HIGHLIGHT
                1 -> MomentType.BOOKMARK
                2 -> MomentType.NOTE
                3 -> MomentType.IMAGE
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
