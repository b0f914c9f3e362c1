/*
 * Converts LessonStatusFilter to its name string when the format is JSON, and to its integer id in
 * any other format, such as protobuf.
 */
package landatro.red.stories.api.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import red.platform.localization.Locales
import red.platform.localization.toUpperCase

class LessonStatusFilterSerializer : KSerializer<LessonStatusFilter> {
    /**
     * Built from a name only, with no elements declared.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.LessonStatusFilter")

    override fun serialize(encoder: Encoder, value: LessonStatusFilter) {
        // The encoder type picks the format: LIVE is written as "live" in JSON but as 2 in
        // protobuf.
        if (encoder is JsonEncoder) {
            // Format for text
            encoder.encodeString(value.serialName)
        } else {
            // Format for binary
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): LessonStatusFilter {
        if (decoder is JsonDecoder) {
            // Format for text; accepts the serial name written by serialize, or the constant name
            val name = decoder.decodeString()
            // Matching the serial name comes first, so "*" gives ALL. "Draft" matches no serial
            // name, is uppercased to DRAFT and found by valueOf. An unknown name such as
            // "archived" makes valueOf throw IllegalArgumentException.
            return LessonStatusFilter.values().firstOrNull { it.serialName == name }
                ?: LessonStatusFilter.valueOf(name.toUpperCase(Locales.english))
        } else {
            // Format for binary
            return when (decoder.decodeInt()) {
                LessonStatusFilter.ALL.serialId -> LessonStatusFilter.ALL
                LessonStatusFilter.LIVE.serialId -> LessonStatusFilter.LIVE
                LessonStatusFilter.DRAFT.serialId -> LessonStatusFilter.DRAFT
                else -> LessonStatusFilter.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
