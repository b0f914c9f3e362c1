package red.platform.http

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

/**
 * Turns values into body bytes and back in the given format.
 */
interface Serializer {
    /**
     * The format decides the byte layout, and deserialize needs the same format that serialize
     * used to read the bytes back.
     */
    fun <T> serialize(format: FormatType, serializer: SerializationStrategy<T>, data: T): ByteArray

    fun <T> deserialize(format: FormatType, serializer: DeserializationStrategy<T>, data: ByteArray): T
}
