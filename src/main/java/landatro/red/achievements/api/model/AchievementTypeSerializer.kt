/*
 * Converts AchievementType to and from a wire value based on the kind of encoder or decoder. JSON
 * carries the type's name and every other format carries an integer id. Reading mirrors writing,
 * except that an unknown integer falls back to UNSUPPORTED_PLACEHOLDER.
 */
package landatro.red.achievements.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import red.platform.localization.Locales
import red.platform.localization.toUpperCase

class AchievementTypeSerializer : KSerializer<AchievementType> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.achievements.api.model.AchievementType")

    // JSON uses the type's name; other formats use its numeric id
    override fun serialize(encoder: Encoder, value: AchievementType) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): AchievementType {
        // Names are uppercased with a fixed English locale, so matching does not depend on the
        // device locale: "seasonal" becomes SEASONAL. An unmatched name gets no fallback.
        return when (decoder) {
            is JsonDecoder -> AchievementType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                1 -> AchievementType.ACTIVITY
                2 -> AchievementType.SEASONAL
                3 -> AchievementType.DAY_CHALLENGES
                4 -> AchievementType.BIBLE
                else -> AchievementType.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
