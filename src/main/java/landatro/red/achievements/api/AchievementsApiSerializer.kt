// Body serializer of the achievements API: JSON or protobuf by FormatType, in the form of DataManApiSerializer.
package landatro.red.achievements.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.http.FormatType
import red.platform.http.Serializer
import red.platform.threads.freeze

object AchievementsApiSerializer : Serializer {

    /**
     * Server payloads may carry fields the models do not hold; protobuf skips them by itself.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }
    private val protobuf: ProtoBuf = ProtoBuf

    init {
        freeze()
    }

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
