/*
 * Converts AnalyticsDiscoverSectionType to and from serialized form, picking the representation
 * from the format. JSON encoders and decoders carry a string, and any other encoder or decoder
 * carries an integer. Encoding reads serialName or serialId from the constant. Decoding finds the
 * constant by name for JSON, and through a fixed table of integers otherwise.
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

class AnalyticsDiscoverSectionTypeSerializer : KSerializer<AnalyticsDiscoverSectionType> {

    /**
     * The descriptor has no elements and is built only from the type's fully qualified name.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.dataman.api.model.AnalyticsDiscoverSectionType")

    // JSON uses the serial name, other formats use the numeric serial id
    override fun serialize(encoder: Encoder, value: AnalyticsDiscoverSectionType) {
        return if (encoder is JsonEncoder)
            encoder.encodeString(value.serialName)
        else
            encoder.encodeInt(value.serialId)
    }

    /**
     * Data must be read back with the same kind of format that wrote it, because a JSON decoder
     * expects a string and any other decoder expects an integer.
     */
    override fun deserialize(decoder: Decoder): AnalyticsDiscoverSectionType {
        return if (decoder is JsonDecoder) {
            val value = decoder.decodeString()
            // The JSON name is matched against each constant's serial name first; otherwise it is
            // upper-cased with the English locale to match the constant name, and any name with no
            // matching constant throws IllegalArgumentException from valueOf.
            AnalyticsDiscoverSectionType.values().firstOrNull { it.serialName == value }
                ?: AnalyticsDiscoverSectionType.valueOf(value.toUpperCase(Locales.english))
        } else {
            // This table does not consult serialId: 0 gives TEACHING_CLIPS and 13 gives
            // NEW_TO_FAITH_PLANS, while a negative value or one above 13 throws
            // IllegalArgumentException.
            when (decoder.decodeInt()) {
                0 -> AnalyticsDiscoverSectionType.TEACHING_CLIPS
                1 -> AnalyticsDiscoverSectionType.FEATURED_VIDEOS
                2 -> AnalyticsDiscoverSectionType.BECAUSE_YOU_READ_PLANS
                3 -> AnalyticsDiscoverSectionType.TRENDING_PLANS
                4 -> AnalyticsDiscoverSectionType.FEATURED_PLANS
                5 -> AnalyticsDiscoverSectionType.FRIENDS_PLANS
                6 -> AnalyticsDiscoverSectionType.EMOTIONS
                7 -> AnalyticsDiscoverSectionType.DISCOVER_MORE
                8 -> AnalyticsDiscoverSectionType.SEARCH_BAR
                9 -> AnalyticsDiscoverSectionType.FEATURED_PODCASTS
                10 -> AnalyticsDiscoverSectionType.CONTINUE_LISTENING
                11 -> AnalyticsDiscoverSectionType.CHURCHES_MY_FRIENDS_ATTEND
                12 -> AnalyticsDiscoverSectionType.CHURCHES_NEAR_ME
                13 -> AnalyticsDiscoverSectionType.NEW_TO_FAITH_PLANS
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }

}
