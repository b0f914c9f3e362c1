/*
 * Converts ChapterRequestStorageLocation values to and from the wire, writing serialName as a
 * string for JSON and serialId as an integer for every other format. Decoding picks the same
 * branch from the decoder's type.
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

internal class ChapterRequestStorageLocationSerializer : KSerializer<ChapterRequestStorageLocation> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.dataman.api.model.ChapterRequestStorageLocation")

    override fun serialize(encoder: Encoder, value: ChapterRequestStorageLocation) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    /**
     * For JSON, the text is upper-cased with the English locale before the enum-name lookup, so
     * "temporary" becomes TEMPORARY. A name with no matching constant makes valueOf throw
     * IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): ChapterRequestStorageLocation {
        return when (decoder) {
            is JsonDecoder -> ChapterRequestStorageLocation.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                0 -> ChapterRequestStorageLocation.NONE
                1 -> ChapterRequestStorageLocation.LEGACY
                2 -> ChapterRequestStorageLocation.INTERNAL
                3 -> ChapterRequestStorageLocation.EXTERNAL
                4 -> ChapterRequestStorageLocation.TEMPORARY
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
