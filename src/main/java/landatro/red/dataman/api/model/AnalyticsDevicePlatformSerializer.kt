/*
 * Converts AnalyticsDevicePlatform to and from wire form, choosing by format. JSON encoders and
 * decoders get the name, and every other format gets the integer id. Encoding reads serialName and
 * serialId from the enum, while decoding maps back through valueOf or an explicit table.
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

class AnalyticsDevicePlatformSerializer : KSerializer<AnalyticsDevicePlatform> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.dataman.api.model.AnalyticsDevicePlatform")

    override fun deserialize(decoder: Decoder): AnalyticsDevicePlatform {
        if (decoder is JsonDecoder) {
            // Input is upper-cased with English rules before lookup, so "android" decodes to
            // ANDROID; a name matching no constant makes valueOf throw IllegalArgumentException.
            return AnalyticsDevicePlatform.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        }

        // This table must match each serialId by hand, so 3 decodes to WEB, and 5 or any negative
        // value throws.
        return when (decoder.decodeInt()) {
            0 -> AnalyticsDevicePlatform.UNKNOWN
            1 -> AnalyticsDevicePlatform.IOS
            2 -> AnalyticsDevicePlatform.ANDROID
            3 -> AnalyticsDevicePlatform.WEB
            4 -> AnalyticsDevicePlatform.ALEXA
            else -> throw IllegalArgumentException("Unknown enum value")
        }
    }

    override fun serialize(encoder: Encoder, value: AnalyticsDevicePlatform) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            encoder.encodeInt(value.serialId)
        }
    }
}
