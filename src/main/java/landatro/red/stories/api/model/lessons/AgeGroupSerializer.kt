/*
 * Converts AgeGroup to and from its wire form: JSON carries the enum's serialName string, and any
 * other format carries its serialId integer. Decoding JSON upper-cases the text and looks it up by
 * constant name, so "tween" yields TWEEN. Integer decoding maps the ids back explicitly.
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
internal class AgeGroupSerializer : KSerializer<AgeGroup> {
    /**
     * The descriptor has the enum's qualified name and no elements; the value itself is written as
     * a single string or int.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.lessons.AgeGroup")
    override fun serialize(encoder: Encoder, value: AgeGroup) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): AgeGroup {
        // A JSON string that matches no constant name after upper-casing makes enumValueOf throw
        // IllegalArgumentException, because only the integer branch has a placeholder fallback.
        return when (decoder) {
            is JsonDecoder -> enumValueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
                // Any id other than 1 or 2, including 0, decodes to UNSUPPORTED_PLACEHOLDER.
                when (decoder.decodeInt()) {
                    1 -> AgeGroup.ADULT
                    2 -> AgeGroup.TWEEN
                    else -> AgeGroup.UNSUPPORTED_PLACEHOLDER
                }
            }
        }
    }
}
