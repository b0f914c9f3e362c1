// BlueApiSerializer: JSON and ProtoBuf for the blue API, with each State type registered under State
package landatro.red.blue.api

import kotlinx.serialization.modules.SerializersModule

import red.platform.http.ModuleSerializer

import landatro.red.blue.api.model.state.BooleanState
import landatro.red.blue.api.model.state.DeviceState
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.blue.api.model.state.SharedState
import landatro.red.blue.api.model.state.State

/**
 * A field typed State can only be encoded or decoded as one of the four classes registered below.
 * A State subclass that is missing here fails wherever it appears in such a field.
 */
object BlueApiSerializer : ModuleSerializer(
    SerializersModule {
        polymorphic(State::class, BooleanState::class, BooleanState.serializer())
        polymorphic(State::class, DeviceState::class, DeviceState.serializer())
        polymorphic(State::class, FeatureState::class, FeatureState.serializer())
        polymorphic(State::class, SharedState::class, SharedState.serializer())
    }
)
