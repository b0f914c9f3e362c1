/*
 * Converts GuidedPrayerAnalyticsModuleType to and from its wire form for the type field of
 * GuideModuleAction. A JSON encoder writes the entry's serialName and a JSON decoder reads it back
 * by name, while every other format writes and reads serialId as an integer.
 */
package landatro.red.dataman.api.model.guidedprayer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

import red.platform.localization.Locales
import red.platform.localization.toUpperCase

class GuidedPrayerAnalyticsModuleTypeSerializer : KSerializer<GuidedPrayerAnalyticsModuleType> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.dataman.api.model.guidedprayer.GuidedPrayerAnalyticsModuleType")

    /**
     * The encoder's type picks the form, so the same value becomes "usfm_text" in JSON but 3 in
     * other formats.
     */
    override fun serialize(encoder: Encoder, value: GuidedPrayerAnalyticsModuleType) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    /**
     * Upper-casing the JSON string turns "prayer_list" into PRAYER_LIST for valueOf; a name with
     * no matching constant throws instead of falling back.
     */
    override fun deserialize(decoder: Decoder): GuidedPrayerAnalyticsModuleType {
        return when (decoder) {
            is JsonDecoder -> GuidedPrayerAnalyticsModuleType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                // Each known id is listed by hand, so a new constant also needs a case here; an
                // unknown id decodes as UNSUPPORTED_PLACEHOLDER.
                0 -> GuidedPrayerAnalyticsModuleType.UNSUPPORTED_PLACEHOLDER
                1 -> GuidedPrayerAnalyticsModuleType.TEXT
                2 -> GuidedPrayerAnalyticsModuleType.OUTRO
                3 -> GuidedPrayerAnalyticsModuleType.USFM_TEXT
                4 -> GuidedPrayerAnalyticsModuleType.PRAYER_LIST
                else -> GuidedPrayerAnalyticsModuleType.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
