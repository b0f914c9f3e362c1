/*
 * Pairs an image URL with its size settings for protobuf encoding.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class PlansConfigurationImageUrl(
    @ProtoNumber(1) val url: String,
    @ProtoNumber(2) val sizes: PlansImageSizes
) {
    init {
        freeze(this)
    }
}
