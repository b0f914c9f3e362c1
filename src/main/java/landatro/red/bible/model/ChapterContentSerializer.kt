/*
 * Serializes any ChapterContent as one string taken from its toString(). Decoding always produces
 * an HtmlContent, so every content type comes back as HtmlContent after a round trip.
 */
package landatro.red.bible.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ChapterContentSerializer : KSerializer<ChapterContent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChapterContent")

    override fun deserialize(decoder: Decoder): ChapterContent {
        return HtmlContent(decoder.decodeString())
    }

    override fun serialize(encoder: Encoder, value: ChapterContent) {
        encoder.encodeString(value.toString())
    }
}
