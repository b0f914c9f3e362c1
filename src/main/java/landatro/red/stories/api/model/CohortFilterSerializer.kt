/*
 * Converts CohortFilter to and from serialized form, choosing the format from the encoder or
 * decoder type. JSON carries the string serialName, while any other format carries the integer
 * serialId. Decoding mirrors encoding, so both directions must match the enum's constructor
 * values.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

internal class CohortFilterSerializer : KSerializer<CohortFilter> {

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(CohortFilter::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: CohortFilter) {
        // Any non-JSON encoder, not only protobuf, receives the integer id.
        if (encoder is JsonEncoder) {
            // JSON
            encoder.encodeString(value.serialName)
        } else {
            // PROTO
            encoder.encodeInt(value.serialId)
        }
    }

    /**
     * JSON falls back to the English upper-cased constant name, so "Adult" gives ADULT; an
     * unmatched name makes valueOf throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): CohortFilter {
        if (decoder is JsonDecoder) {
            // JSON
            val name = decoder.decodeString()
            // serial names such as "*" are not valid constant names, so match them first
            return CohortFilter.values().firstOrNull { it.serialName == name }
                ?: CohortFilter.valueOf(name.toUpperCase(Locales.english))
        } else {
            // PROTO
            return when (decoder.decodeInt()) {
                // These branches copy each serialId by hand, so a new or renumbered constant needs
                // a matching branch here.
                0 -> CohortFilter.UNKNOWN
                1 -> CohortFilter.ALL
                2 -> CohortFilter.ADULT
                3 -> CohortFilter.TWEEN
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
