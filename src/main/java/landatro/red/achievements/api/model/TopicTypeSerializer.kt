/*
 * Converts TopicType to and from wire form by format: JSON encoders write serialName, and other
 * encoders write serialId. Decoding makes the same choice, so values must be read with the same
 * kind of format they were written in.
 */
package landatro.red.achievements.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

internal class TopicTypeSerializer : KSerializer<TopicType> {
    /**
     * Class-kind descriptor with no elements, named after the enum.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.achievements.api.model.TopicType")

    override fun serialize(encoder: Encoder, value: TopicType) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): TopicType {
        // JSON strings match serialName first, then the English upper-cased constant name, so
        // "plan-completion" and "plan_completion" both give PLAN_COMPLETION; valueOf throws on
        // anything else.
        return when (decoder) {
            is JsonDecoder -> decoder.decodeString().let { value ->
                TopicType.values().firstOrNull { it.serialName == value }
                    ?: TopicType.valueOf(value.toUpperCase(Locales.english))
            }
            else -> when (decoder.decodeInt()) {
                // Mirrors each serialId; ints outside 0..5 give UNSUPPORTED_PLACEHOLDER instead of
                // an error.
                0 -> TopicType.UNSUPPORTED_PLACEHOLDER
                1 -> TopicType.MOMENT_CREATE
                2 -> TopicType.NEW_PLAN_SUBSCRIPTION
                3 -> TopicType.PLAN_COMPLETION
                4 -> TopicType.PLAN_DAY_COMPLETION
                5 -> TopicType.NONE
                else -> TopicType.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
