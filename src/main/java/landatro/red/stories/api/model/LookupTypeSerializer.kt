/*
 * Converts LookupType to its PascalCase name when the format is JSON, and to its integer id in any
 * other format.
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

class LookupTypeSerializer : KSerializer<LookupType> {
    /**
     * Built from a name only, with no elements declared.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("landatro.red.stories.api.model.LookupType")

    override fun serialize(encoder: Encoder, value: LookupType) {
        // The encoder type picks the format: VIDEO_MODULE is written as "VideoModule" in JSON but
        // as 9 in protobuf.
        if (encoder is JsonEncoder) {
            // Format for text
            encoder.encodeString(value.serialName)
        } else {
            // Format for binary
            encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): LookupType {
        if (decoder is JsonDecoder) {
            // Format for text; accepts the serial name written by serialize, or the constant name
            val name = decoder.decodeString()
            // "ScriptureModule" matches a serial name directly. "scripture_module" matches none,
            // is uppercased to SCRIPTURE_MODULE and found by valueOf. "scriptureModule" uppercases
            // to SCRIPTUREMODULE, which names no constant, so valueOf throws
            // IllegalArgumentException.
            return LookupType.values().firstOrNull { it.serialName == name }
                ?: LookupType.valueOf(name.toUpperCase(Locales.english))
        } else {
            // Format for binary
            return when (decoder.decodeInt()) {
                LookupType.GREETING_MODULE.serialId -> LookupType.GREETING_MODULE
                LookupType.PLAN_MODULE.serialId -> LookupType.PLAN_MODULE
                LookupType.PRAYER_MODULE.serialId -> LookupType.PRAYER_MODULE
                LookupType.REFLECTION_MODULE.serialId -> LookupType.REFLECTION_MODULE
                LookupType.SCRIPTURE_IMAGE_MODULE.serialId -> LookupType.SCRIPTURE_IMAGE_MODULE
                LookupType.SCRIPTURE_MODULE.serialId -> LookupType.SCRIPTURE_MODULE
                LookupType.SERMON_MODULE.serialId -> LookupType.SERMON_MODULE
                LookupType.UP_NEXT_MODULE.serialId -> LookupType.UP_NEXT_MODULE
                LookupType.VIDEO_MODULE.serialId -> LookupType.VIDEO_MODULE
                LookupType.COMPLETION_MODULE.serialId -> LookupType.COMPLETION_MODULE
                else -> LookupType.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
