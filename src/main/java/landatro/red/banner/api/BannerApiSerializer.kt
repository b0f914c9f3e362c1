// Body serializer of the banner API: JSON or protobuf by FormatType, with the banner blocks and user states registered for polymorphic fields, in the form of DataManApiSerializer.
package landatro.red.banner.api

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.http.FormatType
import red.platform.http.Serializer
import red.platform.threads.freeze

import landatro.red.banner.model.blocks.BannerBlock
import landatro.red.banner.model.blocks.DefaultBlock
import landatro.red.banner.model.userstate.state.BooleanState
import landatro.red.banner.model.userstate.state.DeviceState
import landatro.red.banner.model.userstate.state.State
import landatro.red.banner.model.userstate.state.banner.BannerImpressionsState

object BannerApiSerializer : Serializer {

    /**
     * Banner.blocks holds BannerBlock values and DeviceState.state holds State values: each
     * concrete class is registered under its base.
     */
    internal val context: SerializersModule = SerializersModule {
        polymorphic(BannerBlock::class, DefaultBlock::class, DefaultBlock.serializer())

        polymorphic(State::class, BooleanState::class, BooleanState.serializer())
        polymorphic(State::class, DeviceState::class, DeviceState.serializer())
        polymorphic(State::class, BannerImpressionsState::class, BannerImpressionsState.serializer())
    }

    /**
     * Server payloads may carry fields the models do not hold; protobuf skips them by itself.
     */
    private val json: Json = Json { serializersModule = context; ignoreUnknownKeys = true }
    private val protobuf: ProtoBuf = ProtoBuf { serializersModule = context }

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
