/*
 * Holds one optional flag, stored as protobuf field 3 under the serial name state.BooleanState,
 * with null as the default.
 */
package landatro.red.blue.api.model.state

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
@SerialName("state.BooleanState")
data class BooleanState(
    @ProtoNumber(3)
    val enabled: Boolean? = null
) : State, Serializable {
    /**
     * Calls freeze() on every new instance once its field is set, including instances built by
     * deserialization.
     */
    init {
        freeze()
    }
}
