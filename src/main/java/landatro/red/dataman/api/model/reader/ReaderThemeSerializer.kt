/*
 * Converts ReaderTheme to and from its wire form, choosing between the string and the integer form
 * by checking whether the encoder or decoder is the JSON one. Both branches must stay in step with
 * the enum's serialName and serialId pairs.
 */
package landatro.red.dataman.api.model.reader

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import red.platform.localization.Locales
import red.platform.localization.toUpperCase

@Serializer(ReaderTheme::class)
class ReaderThemeSerializer : KSerializer<ReaderTheme> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(ReaderTheme::class.qualifiedName!!)

    // JSON uses the serial name, other formats use the numeric id
    override fun serialize(encoder: Encoder, value: ReaderTheme) {
        if(encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): ReaderTheme {
        return if(decoder is JsonDecoder) {
            // Upper-casing with the English locale turns a name such as "charcoal" into the
            // constant CHARCOAL; an unknown name makes valueOf throw IllegalArgumentException.
            ReaderTheme.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        } else when(decoder.decodeInt()) {
            0 -> ReaderTheme.WHITE
            1 -> ReaderTheme.WARM
            2 -> ReaderTheme.SAND
            3 -> ReaderTheme.PAGES
            4 -> ReaderTheme.CHARCOAL
            5 -> ReaderTheme.DEEP
            6 -> ReaderTheme.BLACK
            else -> throw IllegalArgumentException("Unknown enum value")
        }
    }
}
