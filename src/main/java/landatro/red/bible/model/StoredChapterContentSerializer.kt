package landatro.red.bible.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Stores chapter content as scrambled bytes: each pair of bytes is swapped and every byte's bits are rotated.
 */
internal class StoredChapterContentSerializer : KSerializer<ChapterContent> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ChapterContent")

    override fun deserialize(decoder: Decoder): ChapterContent {
        val bytes = decoder.decodeSerializableValue(ByteArraySerializer())
        // Reverses the scrambling done in serialize
        for (i in 0 until bytes.size step 2) {
            // With an odd length, the last byte is rotated without a swap. An empty array skips
            // the loop.
            if (bytes.size > i + 1) {
                // flip every pair of bytes
                val byte1 = (((bytes[i + 1].toInt() and 0xff) shl 3) or ((bytes[i + 1].toInt() and 0xff) shr 5)).toByte()
                val byte2 = (((bytes[i].toInt() and 0xff) shl 3) or ((bytes[i].toInt() and 0xff) shr 5)).toByte()
                bytes[i] = byte1
                bytes[i + 1] = byte2
            } else {
                // rotate the trailing odd byte
                bytes[i] = (((bytes[i].toInt() and 0xff) shl 3) or ((bytes[i].toInt() and 0xff) shr 5)).toByte()
            }
        }
        return HtmlContent(bytes.decodeToString())
    }

    override fun serialize(encoder: Encoder, value: ChapterContent) {
        // Any ChapterContent other than HtmlContent throws IllegalStateException.
        check(value is HtmlContent)
        // It tries to scramble the bytes
        val bytes = value.toString().encodeToByteArray()
        // Bytes are rotated left by 5 here and by 3 in deserialize, and the two undo each other.
        // For example, 0x41 becomes 0x28 and then 0x41 again.
        for (i in 0 until bytes.size step 2) {
            if (bytes.size > i + 1) {
                // flip every pair of bytes
                val byte1 = (((bytes[i + 1].toInt() and 0xff) shl 5) or ((bytes[i + 1].toInt() and 0xff) shr 3)).toByte()
                // Masking with 0xff stops negative bytes from sign-extending, which would shift
                // ones into the low bits.
                val byte2 = (((bytes[i].toInt() and 0xff) shl 5) or ((bytes[i].toInt() and 0xff) shr 3)).toByte()
                bytes[i] = byte1
                bytes[i + 1] = byte2
            } else {
                // rotate the trailing odd byte
                bytes[i] = (((bytes[i].toInt() and 0xff) shl 5) or ((bytes[i].toInt() and 0xff) shr 3)).toByte()
            }
        }
        encoder.encodeSerializableValue(ByteArraySerializer(), bytes)
    }
}
