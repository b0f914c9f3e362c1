/*
 * Describes one feature by id, optional group and enabled flag in protobuf fields 3 to 5. The id
 * uses the serial name feature_id, and missing fields decode to an empty id, a null group and
 * false.
 */
package landatro.red.blue.api.model.state

import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@KSerializable
@SerialName("state.FeatureState")
data class FeatureState(
    @SerialName(value = "feature_id")
    @ProtoNumber(3)
    val featureId: String = "",
    @ProtoNumber(4)
    val group: String? = null,
    @ProtoNumber(5)
    val enabled: Boolean = false
) : State, Serializable {
    /**
     * Calls freeze() once all three fields hold their values.
     */
    init {
        freeze()
    }
}
