/*
 * Serializes VideoActionType as its serialName string for JSON and its serialId integer for other
 * encoders, and reverses that mapping when decoding.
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

class VideoActionTypeSerializer : KSerializer<VideoActionType> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(VideoActionType::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: VideoActionType) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): VideoActionType {
        return if (decoder is JsonDecoder) {
            // The string is upper-cased with the English locale and looked up by constant name, so
            // "completed" gives COMPLETED; a string that does not upper-case to a constant name
            // makes valueOf throw IllegalArgumentException.
            VideoActionType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        } else {
            // Integer ids map to constants by hand, and any other id throws.
            when (decoder.decodeInt()) {
                0 -> VideoActionType.UNKNOWN
                1 -> VideoActionType.COMPLETED
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
