/*
 * Converts StoryModuleType to and from its wire form, choosing the form from the encoder or
 * decoder type. JSON gets the lowercase serialName, and any other format gets the integer
 * serialId. When reading JSON, the name is uppercased under the English locale and the constant is
 * looked up by that name.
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

@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
@Suppress("NON_EXPORTABLE_TYPE")
public class StoryModuleTypeSerializer : KSerializer<StoryModuleType> {
    /**
     * The descriptor carries only the enum's qualified name and declares no elements.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(StoryModuleType::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: StoryModuleType) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): StoryModuleType {
        return when (decoder) {
            is JsonDecoder -> StoryModuleType.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                0 -> StoryModuleType.UNKNOWN
                1 -> StoryModuleType.GREETING
                2 -> StoryModuleType.SCRIPTURE
                3 -> StoryModuleType.REFLECTION
                4 -> StoryModuleType.VIDEO
                5 -> StoryModuleType.IMAGE
                6 -> StoryModuleType.DEVOTIONAL
                7 -> StoryModuleType.PRAYER
                8 -> StoryModuleType.UPNEXT
                9 -> StoryModuleType.COMPLETION
                else -> throw IllegalArgumentException("Unknown enum value")
            }
        }
    }
}
