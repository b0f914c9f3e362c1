package red.platform

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class UrlSerializer : KSerializer<String> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("String")

    override fun deserialize(decoder: Decoder): String {
        return decoder.decodeString().let {
            // Only a leading "//" triggers the prefix; relative paths and full URLs come through
            // unchanged.
            if (it.startsWith("//")) {
                "https:$it"
            } else {
                it
            }
        }
    }

    override fun serialize(encoder: Encoder, value: String) {
        encoder.encodeString(value)
    }
}
