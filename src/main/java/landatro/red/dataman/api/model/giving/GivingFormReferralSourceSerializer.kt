/*
 * Converts GivingFormReferralSource to and from the wire and picks the form by encoder type. JSON
 * encoders get the entry's serialName, and any other encoder, such as protobuf, gets its serialId
 * as an int. Decoding reverses this, so the names and ids must stay in step with the enum's
 * constructor values.
 */
package landatro.red.dataman.api.model.giving

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

class GivingFormReferralSourceSerializer : KSerializer<GivingFormReferralSource> {

    /**
     * The descriptor has no elements, since the value is written as one primitive.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.dataman.api.model.giving.GivingFormReferralSource")

    override fun serialize(encoder: Encoder, value: GivingFormReferralSource) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): GivingFormReferralSource {
        return if (decoder is JsonDecoder) {
            // The name is uppercased with the English locale to match the constant names, so
            // "deep_link" becomes DEEP_LINK. A name with no matching constant makes valueOf throw
            // IllegalArgumentException.
            GivingFormReferralSource.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        } else {
            // These ids are mapped by hand and must match each entry's serialId. Any other int,
            // such as 6, throws.
            when (decoder.decodeInt()) {
                0 -> GivingFormReferralSource.UNKNOWN
                1 -> GivingFormReferralSource.MORE_SCREEN
                2 -> GivingFormReferralSource.GIVING_LANDING
                3 -> GivingFormReferralSource.GIVING_CAUSES
                4 -> GivingFormReferralSource.SCHEDULED_GIVING
                5 -> GivingFormReferralSource.DEEP_LINK
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
