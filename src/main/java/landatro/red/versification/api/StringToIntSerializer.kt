/*
 * Reads and writes an Int as a JSON string, so integer keys such as "12" decode to 12 and 12
 * encodes back to "12".
 */
package landatro.red.versification.api

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Ints that are written as JSON strings (e.g. map keys).
internal class StringToIntSerializer: KSerializer<Int> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("landatro.red.versification.api.StringToInt", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Int) {
        encoder.encodeString("$value")
    }

    override fun deserialize(decoder: Decoder): Int {
        // A string that is not a valid integer, such as an empty or non-numeric key, makes toInt
        // throw a NumberFormatException, which ends deserialization.
        return decoder.decodeString().toInt()
    }
}
