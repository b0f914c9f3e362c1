// BlueApiSerializer: JSON and ProtoBuf for the blue API, with each State type registered under State
package landatro.red.blue.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.http.FormatType
import red.platform.http.Serializer
import red.platform.threads.freeze

import landatro.red.blue.api.model.state.BooleanState
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.blue.api.model.state.SharedState
import landatro.red.blue.api.model.state.State

object BlueApiSerializer : Serializer {

    internal val context: SerializersModule = SerializersModule {
        polymorphic(State::class, BooleanState::class, BooleanState.serializer())
        polymorphic(State::class, DeviceState::class, DeviceState.serializer())
        polymorphic(State::class, FeatureState::class, FeatureState.serializer())
        polymorphic(State::class, SharedState::class, SharedState.serializer())
    }

    private val json: Json = Json { serializersModule = context; ignoreUnknownKeys = true }
    private val protobuf: ProtoBuf = ProtoBuf { serializersModule = context }

    init {
        freeze()
    }

    override fun <T> serialize(type: FormatType, serializer: SerializationStrategy<T>, o: T): ByteArray {
        return when (type) {
            FormatType.JSON -> json.encodeToString(serializer, o).encodeToByteArray()
            FormatType.PROTOBUF -> protobuf.encodeToByteArray(serializer, o)
        }
    }

    override fun <T> deserialize(type: FormatType, deserializer: DeserializationStrategy<T>, data: ByteArray): T {
        return when (type) {
            FormatType.JSON -> json.decodeFromString(deserializer, data.decodeToString())
            FormatType.PROTOBUF -> protobuf.decodeFromByteArray(deserializer, data)
        }
    }
}
