/*
 * Turns Style into its serialName string for JSON and into its serialId integer for any other
 * encoder, then back again on decode. JSON lookup upper-cases the text and matches constant names,
 * so "gradient" gives GRADIENT.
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
internal class StyleSerializer : KSerializer<Style> {
    /**
     * The descriptor has no elements; a single string or int stands for the whole value.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.lessons.Style")
    override fun serialize(encoder: Encoder, value: Style) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): Style {
        // A JSON string matching no constant after upper-casing throws IllegalArgumentException,
        // because the placeholder fallback exists only for integers.
        return when (decoder) {
            is JsonDecoder -> enumValueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
                // Ids 1 to 3 map to MASK, EDITORIAL and GRADIENT; 0, 4 or any other id decode to
                // UNSUPPORTED_PLACEHOLDER.
                when (decoder.decodeInt()) {
                    1 -> Style.MASK
                    2 -> Style.EDITORIAL
                    3 -> Style.GRADIENT
                    else -> Style.UNSUPPORTED_PLACEHOLDER
                }
            }
        }
    }
}
