/*
 * Wraps an optional list of FeatureState entries as protobuf field 3. Null is the default and
 * stays distinct from an empty list.
 */
package landatro.red.blue.api.model.state

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
@SerialName("state.DeviceState")
data class DeviceState(
    @ProtoNumber(3)
    val features: List<FeatureState>? = null
) : State, Serializable {
    /**
     * Calls freeze() after the list is assigned, each time an instance is constructed.
     */
    init {
        freeze()
    }
}
