/*
 * Serializes Date as text for JSON and as whole seconds for other formats. JSON uses toJson and
 * toDate; text that fails to parse decodes to the epoch start instead of throwing. Other formats
 * divide milliseconds by 1000 on write, so 1500 ms encodes as 1 and decodes as 1000 ms.
 */
package red.platform

import java.util.Date

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import red.platform.threads.freeze

class DateSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("Date")

    init {
        freeze()
    }

    override fun deserialize(decoder: Decoder): Date {
        return if (decoder is JsonDecoder) {
            // A null from toDate becomes the epoch start, so malformed dates are not reported to
            // the decoder.
            decoder.decodeString().toDate() ?: newDate(0L.toDateTime())
        } else {
            newDate((decoder.decodeLong() * 1000L).toDateTime())
        }
    }

    override fun serialize(encoder: Encoder, value: Date) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.toJson())
        } else {
            encoder.encodeLong(value.toMillis() / 1000)
        }
    }
}
