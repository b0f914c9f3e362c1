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
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(PodcastPlayerControlType::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: PodcastPlayerControlType) {
        // The encoder type picks the wire form: string name for JSON, integer id otherwise.
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): PodcastPlayerControlType {
        return if (decoder is JsonDecoder) {
            // Uppercasing only works because each serialName equals the constant name with dashes;
            // "open-player-control" would become "OPEN-PLAYER-CONTROL", which valueOf rejects.
            PodcastPlayerControlType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        } else {
            // These ids must mirror serialId in the enum; adding a constant means adding a branch
            // here.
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
