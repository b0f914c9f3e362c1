// LandaTroTokenData: the stored state of a LandaTro auth token (expiresAt in epoch milliseconds)
package landatro.red.security.impl.tokens

import kotlinx.serialization.Serializable

@Serializable
data class LandaTroTokenData(
    val accessToken: String?,
    val refreshToken: String?,
    val expiresAt: Long,
    val scope: String? = null
)
