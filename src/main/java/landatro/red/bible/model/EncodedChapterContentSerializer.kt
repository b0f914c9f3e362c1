/*
 * Converts HtmlContent to and from a tagged byte form. serialize writes tag 3, then the UTF-8 text
 * with each adjacent byte pair swapped and every byte rotated left by five bits. deserialize reads
 * the tag and applies the inverse, swapping pairs and rotating right by five, so a round trip
 * returns the same text. Tag 2 takes the same bytes from a Base64 string instead.
 */
package landatro.red.bible.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import red.platform.fromBase64ToByteArray
import red.platform.threads.freeze

internal class EncodedChapterContentSerializer : KSerializer<ChapterContent> {
    private companion object {
        const val HTML_CONTENT = 2
        const val HTML_CONTENT_BINARY = 3
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("ChapterContent")

    override fun serialize(encoder: Encoder, value: ChapterContent) {
        when (value) {
            is HtmlContent -> {
                // Only the binary tag is ever written; tag 2 is accepted when reading but never
                // produced.
                encoder.encodeInt(HTML_CONTENT_BINARY)
                val bytes = value.toString().encodeToByteArray()
                // For "AB" (0x41, 0x42), each byte is rotated and moved into its partner's slot,
                // giving 0x48 then 0x28. An odd last byte is rotated in place. The 0xFF mask and
                // toByte keep only the low eight bits of each shifted value.
                for ( i in bytes.indices step 2) {
                    if (bytes.size > i + 1) {
                        val a = bytes[i + 1].toInt().and(0xFF)
                        val b = bytes[i].toInt().and(0xFF)
                        bytes[i + 1] = ((b shl 5) or (b shr 3)).toByte()
                        bytes[i] = ((a shl 5) or (a shr 3)).toByte()
                    } else {
                        val b = bytes[i].toInt().and(0xFF)
                        bytes[i] = ((b shl 5) or (b shr 3)).toByte()
                    }
                }
                encoder.encodeSerializableValue(ByteArraySerializer(), bytes)
            }
            else -> {
                // Any ChapterContent other than HtmlContent cannot be written.
                throw IllegalStateException("Check failed.")
            }
        }
    }

    override fun deserialize(decoder: Decoder): ChapterContent {
        return when (decoder.decodeInt()) {
            // This branch undoes the same swap and rotation as tag 3. Only the source of the bytes
            // differs.
            HTML_CONTENT -> {
                val bytes = decoder.decodeString().fromBase64ToByteArray()
                for ( i in bytes.indices step 2) {
                    if (bytes.size > i + 1) {
                        val a = bytes[i + 1].toInt().and(0xFF)
                        val b = bytes[i].toInt().and(0xFF)
                        // Rotating right by five inverts the write step: 0x48 at index 0 becomes
                        // 0x42 at index 1, which restores 'B'. The array is changed in place.
                        bytes[i + 1] = ((b shr 5) or (b shl 3)).toByte()
                        bytes[i] = ((a shr 5) or (a shl 3)).toByte()
                    } else {
                        val b = bytes[i].toInt().and(0xFF)
                        bytes[i] = ((b shr 5) or (b shl 3)).toByte()
                    }
                }
                HtmlContent(bytes.decodeToString())
            }
            HTML_CONTENT_BINARY -> {
                val bytes = decoder.decodeSerializableValue(ByteArraySerializer())
                for ( i in bytes.indices step 2) {
                    if (bytes.size > i + 1) {
                        val a = bytes[i + 1].toInt().and(0xFF)
                        val b = bytes[i].toInt().and(0xFF)
                        bytes[i + 1] = ((b shr 5) or (b shl 3)).toByte()
                        bytes[i] = ((a shr 5) or (a shl 3)).toByte()
                    } else {
                        val b = bytes[i].toInt().and(0xFF)
                        bytes[i] = ((b shr 5) or (b shl 3)).toByte()
                    }
                }
                HtmlContent(bytes.decodeToString())
            }
            else -> {
                // Any tag other than 2 or 3 fails, and the exception is passed to freeze before it
                // is thrown.
                val e = IllegalArgumentException("Unsupported chapter content")
                freeze(e)
                throw e
            }
        }
    }
}
