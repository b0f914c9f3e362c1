/*
 * Converts FontSetPlatform by format: a JSON codec gets the lower-cased enum name and any other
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

class FontSetPlatformSerializer: KSerializer<FontSetPlatform> {
    /**
     * Carries the enum's qualified name and declares no elements, because each value is encoded as
     * a single string or int.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.fonts.model.FontSetPlatform")

    @OptIn(ExperimentalSerializationApi::class, ExperimentalStdlibApi::class)
    override fun deserialize(decoder: Decoder): FontSetPlatform =
        if (decoder is JsonDecoder) {
            // The lower-case name written by serialize is matched regardless of case; any other
            // string throws IllegalArgumentException.
            val name = decoder.decodeString()
            // For example "ios" and "IOS" both give IOS, and "android" gives Android;
            // "unknown_platform" matches no name and falls through to valueOf.
            FontSetPlatform.values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: FontSetPlatform.valueOf(name)
        } else {
            // The int is used directly as an index: 1 yields IOS, and any value outside 0 to 2
            // throws IndexOutOfBoundsException.
            FontSetPlatform.entries[decoder.decodeInt()]
        }

    @OptIn(ExperimentalSerializationApi::class)
    override fun serialize(encoder: Encoder, value: FontSetPlatform) {
        if (encoder is JsonEncoder) {
            // IOS is written as "ios" and Android as "android"; @SerialName values are not
            // consulted here.
            encoder.encodeString(value.name.toLowerCase(Locales.english))
        } else {
            encoder.encodeInt(value.ordinal)
        }
    }
}
