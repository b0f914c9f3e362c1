/*
 * Maps Cohort to a lowercase serialName under JSON and to an integer serialId for other formats,
 * then reverses that mapping on decode. JSON lookup depends on each upper-cased serialName
 * equalling a constant name, so "adult" becomes ADULT.
 */
package landatro.red.stories.api.model.lessons

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import red.platform.localization.Locales
import red.platform.localization.toUpperCase

@OptIn(ExperimentalSerializationApi::class)
internal class CohortSerializer : KSerializer<Cohort> {
    /**
     * The descriptor names the enum type and lists no elements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.lessons.Cohort")
    override fun serialize(encoder: Encoder, value: Cohort) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): Cohort {
        // JSON text that names no constant after upper-casing throws IllegalArgumentException from
        // enumValueOf; the placeholder fallback applies only to integers.
        return when (decoder) {
            is JsonDecoder -> enumValueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
                // Ids other than 1 and 2, such as 0 or 3, fall back to UNSUPPORTED_PLACEHOLDER.
                when (decoder.decodeInt()) {
                    1 -> Cohort.ADULT
                    2 -> Cohort.TWEEN
                    else -> Cohort.UNSUPPORTED_PLACEHOLDER
                }
            }
        }
    }
}
