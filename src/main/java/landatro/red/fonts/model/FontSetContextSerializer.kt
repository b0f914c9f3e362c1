/*
 * Converts FontSetContext by format: a JSON codec gets the lower-cased enum name and any other
 * codec gets the ordinal as an int. The serialize and deserialize branches must stay paired, since
 * each reads what the other writes.
 */
package landatro.red.fonts.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toLowerCase

class FontSetContextSerializer: KSerializer<FontSetContext> {
    /**
     * Carries the enum's qualified name and declares no elements, because each value is encoded as
     * a single string or int.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.fonts.model.FontSetContext")

    @OptIn(ExperimentalSerializationApi::class, ExperimentalStdlibApi::class)
    override fun deserialize(decoder: Decoder): FontSetContext =
        if (decoder is JsonDecoder) {
            // The lower-case name written by serialize is matched regardless of case; any other
            // string throws IllegalArgumentException.
            val name = decoder.decodeString()
            // For example "reader" and "READER" both give Reader, but "verse_image" matches no
            // name and falls through to valueOf.
            FontSetContext.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: FontSetContext.valueOf(name)
        } else {
            // The int is used directly as an index: 2 yields VerseImage, and any value outside 0
            // to 2 throws IndexOutOfBoundsException.
            FontSetContext.entries[decoder.decodeInt()]
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: FontSetContext) {
        if (encoder is JsonEncoder) {
            // VerseImage is written as "verseimage"; @SerialName values are not consulted here.
            encoder.encodeString(value.name.toLowerCase(Locales.english))
        } else {
            encoder.encodeInt(value.ordinal)
        }
    }
}
