package red.platform.http

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * JSON with the shared json's settings (UTF-8), protobuf with ProtoBuf's, each knowing the
 * polymorphic classes that module registers.
 */
open class ModuleSerializer(module: SerializersModule) : Serializer {
    private val json: Json = Json(from = red.platform.http.json) { serializersModule = module }
    private val protobuf: ProtoBuf = ProtoBuf { serializersModule = module }

    override fun <T> serialize(format: FormatType, serializer: SerializationStrategy<T>, data: T): ByteArray {
        return when (format) {
            FormatType.JSON -> json.encodeToString(serializer, data).encodeToByteArray()
            FormatType.PROTOBUF -> protobuf.encodeToByteArray(serializer, data)
        }
    }

    override fun <T> deserialize(format: FormatType, serializer: DeserializationStrategy<T>, data: ByteArray): T {
        return when (format) {
            FormatType.JSON -> json.decodeFromString(serializer, data.decodeToString())
            FormatType.PROTOBUF -> protobuf.decodeFromByteArray(serializer, data)
        }
    }
}

/**
 * For bodies with no polymorphic fields.
 */
object DefaultSerializer : ModuleSerializer(EmptySerializersModule())
