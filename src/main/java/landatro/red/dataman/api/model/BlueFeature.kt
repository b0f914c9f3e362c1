/*
 * Holds a feature id, an enabled flag and an optional group, under protobuf numbers 1 to 3; JSON
 * names the id feature_id.
 */
package landatro.red.dataman.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

import red.platform.threads.freeze

/**
 * Every field has a default, so a missing id decodes as an empty string and a missing enabled
 * decodes as false.
 */
@Serializable
data class BlueFeature(
    @ProtoNumber(1) @SerialName("feature_id") @JvmField val featureId: String = "",
    @ProtoNumber(2) @JvmField val enabled: Boolean = false,
    @ProtoNumber(3) @JvmField val group: String? = null
) : java.io.Serializable {
    init { this.freeze() }
}
