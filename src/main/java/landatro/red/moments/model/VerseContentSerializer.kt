/*
 * Converts a chapter part to and from a raw byte array nested inside a serialized message, leaving
 * the byte layout itself to ChapterPartSerializer.
 */
package landatro.red.moments.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import landatro.red.bible.model.ChapterPartSerializer
import landatro.red.bible.model.IChapterPart

class VerseContentSerializer : KSerializer<IChapterPart?> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("VerseContent")

    override fun deserialize(decoder: Decoder): IChapterPart? {
        // The whole field is read as one byte array before it is parsed, so the surrounding format
        // only ever sees bytes.
        val bytes = decoder.decodeSerializableValue(ByteArraySerializer())
        return ChapterPartSerializer.deserialize(bytes)
    }

    override fun serialize(encoder: Encoder, value: IChapterPart?) {
        val bytes = value?.let { ChapterPartSerializer.serialize(it) }
        // A null value is written as an empty byte array rather than being omitted.
        encoder.encodeSerializableValue(ByteArraySerializer(), bytes ?: byteArrayOf())
    }
}
