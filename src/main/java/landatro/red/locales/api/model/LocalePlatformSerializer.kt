/*
 * Encodes a platform as its lowercase name in JSON and as an integer id in every other format, and
 * decodes each form back the same way.
 */
package landatro.red.locales.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

internal class LocalePlatformSerializer: KSerializer<LocalePlatform> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.locales.api.model.LocalePlatform")

    // JSON uses the serial name, other formats the numeric id
    override fun serialize(encoder: Encoder, value: LocalePlatform) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): LocalePlatform {
        return when (decoder) {
            is JsonDecoder -> LocalePlatform.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                1 -> LocalePlatform.ANDROID
                2 -> LocalePlatform.IOS
                3 -> LocalePlatform.WEB
                else -> LocalePlatform.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
