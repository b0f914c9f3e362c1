/*
 * Converts ChapterRequestIntent values to and from the wire. A JSON encoder gets the value's
 * serialName string, and any other encoder gets its serialId integer. Decoding reverses whichever
 * form the decoder's type implies.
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

internal class ChapterRequestIntentSerializer : KSerializer<ChapterRequestIntent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.dataman.api.model.ChapterRequestIntent")

    override fun serialize(encoder: Encoder, value: ChapterRequestIntent) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    /**
     * JSON text is upper-cased with the English locale and looked up by constant name, so "reader"
     * yields READER. A name with no matching constant makes valueOf throw
     * IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): ChapterRequestIntent {
        return when (decoder) {
            is JsonDecoder -> ChapterRequestIntent.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                0 -> ChapterRequestIntent.USER
                1 -> ChapterRequestIntent.BACKGROUND
                2 -> ChapterRequestIntent.READER
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
