/*
 * Serializes CollectorType as a lowercase name in JSON and as its ordinal plus one in other
 * formats, and reads both back, matching JSON names regardless of case.
 */
package landatro.red.analytics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toLowerCase

class CollectorTypeSerializer : KSerializer<CollectorType> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("CollectorType")

    override fun deserialize(decoder: Decoder): CollectorType {
        // JSON stores the enum name, other formats store the 1-based ordinal
        return if (decoder is JsonDecoder) {
            val name = decoder.decodeString()
            // valueOf only runs when no name matched, so it throws for the unknown name.
            CollectorType.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: CollectorType.valueOf(name)
        } else {
            val ordinal = decoder.decodeInt()
            // An input of 0 or above the count is out of range and throws; e.g. 2 gives
            // VerseLookupEvent.
            CollectorType.values()[ordinal - 1]
        }
    }

    override fun serialize(encoder: Encoder, value: CollectorType) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.name.toLowerCase(Locales.english))
        } else {
            encoder.encodeInt(value.ordinal + 1)
        }
    }
}
