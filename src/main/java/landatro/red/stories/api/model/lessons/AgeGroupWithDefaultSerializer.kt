/*
 * Reads and writes AgeGroupWithDefault as its serialName string under JSON and as its serialId
 * integer under any other encoder. JSON decoding ignores serialName and upper-cases the text to
 * find a constant by name, so renaming a serialName without matching its constant breaks round
 * trips.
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
internal class AgeGroupWithDefaultSerializer : KSerializer<AgeGroupWithDefault> {
    /**
     * The descriptor declares no elements even though it is built as a class descriptor; serialize
     * and deserialize emit one primitive value.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.lessons.AgeGroupWithDefault")
    override fun serialize(encoder: Encoder, value: AgeGroupWithDefault) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): AgeGroupWithDefault {
        // An unknown JSON string such as "teen" makes enumValueOf throw IllegalArgumentException
        // instead of returning the placeholder.
        return when (decoder) {
            is JsonDecoder -> enumValueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
                // For example, 1 gives ADULT, and 0 or 9 give UNSUPPORTED_PLACEHOLDER.
                when (decoder.decodeInt()) {
                    1 -> AgeGroupWithDefault.ADULT
                    2 -> AgeGroupWithDefault.TWEEN
                    else -> AgeGroupWithDefault.UNSUPPORTED_PLACEHOLDER
                }
            }
        }
    }
}
