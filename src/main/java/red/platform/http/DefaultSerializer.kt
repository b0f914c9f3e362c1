package red.platform.http

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * JSON through the shared json instance (UTF-8), protobuf with the default ProtoBuf.
 */
object DefaultSerializer : Serializer {
    override fun <T> serialize(format: FormatType, serializer: SerializationStrategy<T>, data: T): ByteArray {
        return when (format) {
            FormatType.JSON -> json.encodeToString(serializer, data).encodeToByteArray()
            FormatType.PROTOBUF -> ProtoBuf.encodeToByteArray(serializer, data)
        }
    }

    override fun <T> deserialize(format: FormatType, serializer: DeserializationStrategy<T>, data: ByteArray): T {
        return when (format) {
            FormatType.JSON -> json.decodeFromString(serializer, data.decodeToString())
            FormatType.PROTOBUF -> ProtoBuf.decodeFromByteArray(serializer, data)
        }
    }
}
