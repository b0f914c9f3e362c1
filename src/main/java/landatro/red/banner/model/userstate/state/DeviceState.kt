/*
 * Wraps a nested State with three string identifiers, each defaulting to empty, written as
 * protobuf fields 1 to 4 under camel-case serial names.
 */
package landatro.red.banner.model.userstate.state

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
@SerialName("state.DeviceState")
public data class DeviceState(
    @ProtoNumber(1) @SerialName("installationId")
    val installationid: String = "",
    @ProtoNumber(2) @SerialName("namespaceId")
    val namespaceid: String = "",
    @ProtoNumber(3) @SerialName("stateId")
    val stateid: String = "",
    @ProtoNumber(4)
    val state: State? = null
) : State {

    /**
     * Each instance is passed to freeze once its fields are set.
     */
    init {
        freeze()
    }
}
