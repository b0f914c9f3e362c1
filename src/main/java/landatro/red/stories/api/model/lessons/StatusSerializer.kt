/*
 * Encodes Status as "draft" or "live" in JSON and as id 1 or 2 in other formats. Decoding reverses
 * this: JSON text is upper-cased and matched by constant name, and integers go through an explicit
 * table.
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
internal class StatusSerializer : KSerializer<Status> {
    /**
     * The descriptor carries the qualified enum name and no elements, because the value is a
     * single primitive.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.lessons.Status")
    override fun serialize(encoder: Encoder, value: Status) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): Status {
        // Unknown JSON text such as "archived" makes enumValueOf throw IllegalArgumentException,
        // while an unknown integer yields the placeholder.
        return when (decoder) {
            is JsonDecoder -> enumValueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> {
                // For example, 2 gives LIVE, and 0 or 7 give UNSUPPORTED_PLACEHOLDER.
                when (decoder.decodeInt()) {
                    1 -> Status.DRAFT
                    2 -> Status.LIVE
                    else -> Status.UNSUPPORTED_PLACEHOLDER
                }
            }
        }
    }
}
