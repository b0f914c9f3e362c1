package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The px_ serial names map to these properties; any size missing from the payload stays null.
 */
@Serializable
data class PlansRecommendedUserAvatarUrl(
    @SerialName("px_24x24") val px24x24: String? = null,   // 24x24 avatar image
    @SerialName("px_48x48") val px48x48: String? = null,   // 48x48 avatar image
    @SerialName("px_128x128") val px128x128: String? = null, // 128x128 avatar image
    @SerialName("px_512x512") val px512x512: String? = null, // 512x512 avatar image
)
