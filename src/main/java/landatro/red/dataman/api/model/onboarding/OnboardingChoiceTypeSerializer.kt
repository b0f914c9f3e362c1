/*
 * Converts OnboardingChoiceType to and from its serialized form, chosen by format. JSON encoders
 * and decoders use the lowercase serialName, and every other encoder and decoder uses the integer
 * serialId. OnboardingChoiceTap applies this serializer to its choiceType field.
 */
package landatro.red.dataman.api.model.onboarding

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

class OnboardingChoiceTypeSerializer : KSerializer<OnboardingChoiceType> {

    /**
     * Names the descriptor after the enum's fully qualified name and declares no elements.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(OnboardingChoiceType::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: OnboardingChoiceType) {
        if (encoder is JsonEncoder) {
            encoder.encodeString(value.serialName)
        } else {
            // For example, HABIT is written as the int 1 in any non-JSON format.
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): OnboardingChoiceType {
        if (decoder is JsonDecoder) {
            // Upper-cases the name in a fixed English locale and calls valueOf, so "read" gives
            // READ. This relies on each serialName being its constant name in lowercase, and an
            // unknown name makes valueOf throw IllegalArgumentException.
            return OnboardingChoiceType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
        }

        // Non-JSON formats carry the integer id; ids outside 0 to 2 throw
        // IllegalArgumentException.
        // This mapping must stay in step with serialId in the enum.
        return when (decoder.decodeInt()) {
            0 -> OnboardingChoiceType.EXPLORE
            1 -> OnboardingChoiceType.HABIT
            2 -> OnboardingChoiceType.READ
            else -> throw IllegalArgumentException("Unknown enum value")
        }
    }
}
