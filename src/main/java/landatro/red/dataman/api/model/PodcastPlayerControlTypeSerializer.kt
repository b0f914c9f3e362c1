/*
 * Encodes and decodes PodcastPlayerControlType by choosing a form from the encoder or decoder
 * type: JSON uses the serialName string, and every other format uses the serialId integer.
 * Decoding mirrors this split, so writer and reader must use the same kind of format.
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

class PodcastPlayerControlTypeSerializer : KSerializer<PodcastPlayerControlType> {
    /**
     * The descriptor is a class descriptor with no elements, named after the enum's fully
     * qualified name.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(PodcastPlayerControlType::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: PodcastPlayerControlType) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): PodcastPlayerControlType {
        return if (decoder is JsonDecoder) {
            // The serial name written by serialize, e.g. "open-player-control", is matched first;
            // otherwise the upper-cased constant name, which valueOf rejects when unknown.
            val value = decoder.decodeString()
            PodcastPlayerControlType.values().firstOrNull { it.serialName == value }
                ?: PodcastPlayerControlType.valueOf(value.toUpperCase(Locales.english))
        } else {
            // These ids are listed by hand and must match the serialId values in the enum; a new
            // constant needs its own branch here, or decoding its id throws.
            when (decoder.decodeInt()) {
                0 -> PodcastPlayerControlType.OPEN_PLAYER_CONTROL
                1 -> PodcastPlayerControlType.PLAYER_VIEW
                2 -> PodcastPlayerControlType.QUICK_PLAY_CONTROL
                3 -> PodcastPlayerControlType.AUDIO_WIDGET
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
