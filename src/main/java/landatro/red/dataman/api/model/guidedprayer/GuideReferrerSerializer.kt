/*
 * Converts GuideReferrer to and from its wire form, choosing the representation by format: JSON
 * carries the entry's lowercase name, and any other encoder or decoder carries its integer id.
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

class GuideReferrerSerializer : KSerializer<GuideReferrer> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("landatro.red.dataman.api.model.guidedprayer.GuideReferrer")

    override fun serialize(encoder: Encoder, value: GuideReferrer) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    /**
     * A JSON string is upper-cased and looked up with valueOf, so "deeplink" yields DEEPLINK,
     * while a name with no matching entry makes valueOf throw.
     */
    override fun deserialize(decoder: Decoder): GuideReferrer {
        return when (decoder) {
            is JsonDecoder -> GuideReferrer.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                // Integer ids map back explicitly, and any id outside 0 to 4, such as 7, falls
                // back to UNSUPPORTED_PLACEHOLDER instead of failing.
                0 -> GuideReferrer.UNSUPPORTED_PLACEHOLDER
                1 -> GuideReferrer.UNKNOWN
                2 -> GuideReferrer.DEEPLINK
                3 -> GuideReferrer.MOMENT
                4 -> GuideReferrer.LANDING
                else -> GuideReferrer.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
