/*
 * Converts StoryReferrer to and from its wire form the same way the module type serializer does.
 * JSON encoders and decoders use the lowercase serialName, and other formats use serialId.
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
public class StoryReferrerSerializer : KSerializer<StoryReferrer> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(StoryReferrer::class.qualifiedName!!)

    override fun serialize(encoder: Encoder, value: StoryReferrer) {
        when (encoder) {
            is JsonEncoder -> encoder.encodeString(value.serialName)
            else -> encoder.encodeInt(value.serialId)
        }
    }

    override fun deserialize(decoder: Decoder): StoryReferrer {
        return when (decoder) {
            is JsonDecoder -> StoryReferrer.valueOf(decoder.decodeString().toUpperCase(Locales.english))
            else -> when (decoder.decodeInt()) {
                1 -> StoryReferrer.UNKNOWN
                2 -> StoryReferrer.DEEPLINK
                3 -> StoryReferrer.MOMENT
                4 -> StoryReferrer.VOTD
                5 -> StoryReferrer.VOTD_IMAGE
                else -> StoryReferrer.UNSUPPORTED_PLACEHOLDER
            }
        }
    }
}
