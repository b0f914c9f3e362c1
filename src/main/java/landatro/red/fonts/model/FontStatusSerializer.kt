/*
 * Converts FontStatus to and from two wire shapes: JSON formats carry the lower-cased constant
 * name, while every other format carries the enum ordinal as an integer.
 */
package landatro.red.fonts.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toLowerCase

/**
 * Custom serializer for kotlinx.serialization.
 */
class FontStatusSerializer: KSerializer<FontStatus> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.fonts.model.FontStatus")
    override fun deserialize(decoder: Decoder): FontStatus {
        // Non-JSON decoders read an ordinal and index values(), so 1 yields Active and anything
        // outside 0..1 throws.
        return when (decoder) {
            is JsonDecoder -> {
                // An unmatched name makes valueOf throw IllegalArgumentException.
                val name = decoder.decodeString()
                // JSON names are written in lower case, so match them regardless of case
                FontStatus.values().firstOrNull { it.name.equals(name, ignoreCase = true) }
                    ?: FontStatus.valueOf(name)
            }
            else -> FontStatus.values()[decoder.decodeInt()]
        }
    }
    /**
     * Mirrors deserialize: Active is written as "active" in JSON and as 1 elsewhere.
     */
    override fun serialize(encoder: Encoder, value: FontStatus) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.name.toLowerCase(Locales.english))
            else -> encoder.encodeInt(value.ordinal)
        }
    }
}
