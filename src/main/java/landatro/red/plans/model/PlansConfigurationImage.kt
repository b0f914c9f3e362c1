/*
 * Bundles the collection and plan image settings into one protobuf-serializable value.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class PlansConfigurationImage(
    @ProtoNumber(1) val collections: PlansConfigurationImageUrl,
    @ProtoNumber(2) val plans: PlansConfigurationImageUrl
) {
    init {
        // Freezes each instance as soon as it is constructed.
        freeze(this)
    }
}
