// Body serializer of the banner API: JSON or protobuf by FormatType, with the banner blocks and user states registered for polymorphic fields, in the form of DataManApiSerializer.
package landatro.red.banner.api

import kotlinx.serialization.modules.SerializersModule

import red.platform.http.ModuleSerializer

import landatro.red.banner.model.blocks.BannerBlock
import landatro.red.banner.model.blocks.DefaultBlock
import landatro.red.banner.model.userstate.state.BooleanState
import landatro.red.banner.model.userstate.state.DeviceState
import landatro.red.banner.model.userstate.state.State
import landatro.red.banner.model.userstate.state.banner.BannerImpressionsState

object BannerApiSerializer : ModuleSerializer(
    /**
     * Banner.blocks holds BannerBlock values and DeviceState.state holds State values: each
     * concrete class is registered under its base.
     */
    SerializersModule {
        /**
         * DefaultBlock is the only class registered for BannerBlock, so a payload naming any other
         * block type fails to decode.
         */
        polymorphic(BannerBlock::class, DefaultBlock::class, DefaultBlock.serializer())

        /**
         * A State subclass left out here cannot be encoded or decoded polymorphically through this
         * serializer.
         */
        polymorphic(State::class, BooleanState::class, BooleanState.serializer())
        polymorphic(State::class, DeviceState::class, DeviceState.serializer())
        polymorphic(State::class, BannerImpressionsState::class, BannerImpressionsState.serializer())
    }
)
