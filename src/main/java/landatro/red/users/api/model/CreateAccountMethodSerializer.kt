/*
 * Converts CreateAccountMethod to and from a wire form chosen by format: JSON readers and writers
 * see the lowercase serialName, and any other encoder or decoder sees the integer serialId.
 * Decoding JSON uppercases the text and looks the constant up by name, while decoding other
 * formats matches the integer against each constant's id. Unmatched input throws
 * IllegalArgumentException on both paths.
 */
package landatro.red.users.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

internal class CreateAccountMethodSerializer : KSerializer<CreateAccountMethod> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.users.api.model.CreateAccountMethod")

    override fun serialize(encoder: Encoder, value: CreateAccountMethod) =
        if (encoder is JsonEncoder) encoder.encodeString(value.serialName) else encoder.encodeInt(value.serialId)

    /**
     * JSON "google" becomes "GOOGLE" for valueOf; a binary 3 reaches the GOOGLE branch, and 5
     * falls to the throwing else.
     */
    override fun deserialize(decoder: Decoder): CreateAccountMethod =
        if (decoder is JsonDecoder) CreateAccountMethod.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        else when (val serialId = decoder.decodeInt()) {
            CreateAccountMethod.UNKNOWN.serialId -> CreateAccountMethod.UNKNOWN
            CreateAccountMethod.EMAIL.serialId -> CreateAccountMethod.EMAIL
            CreateAccountMethod.FACEBOOK.serialId -> CreateAccountMethod.FACEBOOK
            CreateAccountMethod.GOOGLE.serialId -> CreateAccountMethod.GOOGLE
            CreateAccountMethod.APPLE.serialId -> CreateAccountMethod.APPLE
            else -> throw IllegalArgumentException("Unknown enum value")
        }
}
