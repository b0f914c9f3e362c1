/*
 * Holds one optional on/off value, written as protobuf field 3 under the serial name
 * state.BooleanState, and null when unset.
 */
package landatro.red.banner.model.userstate.state

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
@SerialName("state.BooleanState")
public data class BooleanState(
    @ProtoNumber(3)
    val enabled: Boolean? = null
) : State {

    /**
     * Runs on every construction, so each instance is passed to freeze.
     */
    init {
        freeze()
    }
}
