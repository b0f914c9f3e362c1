// TokenData: the OAuth answer of the auth server's /token
package landatro.red.security.impl.tokens

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import red.platform.currentTimeMillis

@Serializable
data class TokenData(
    @SerialName("access_token") val accessToken: String? = null,
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("expires_in") val expiresIn: Long = 0,
    val scope: String? = null
) {
    fun toLandaTroTokenData(): LandaTroTokenData =
            LandaTroTokenData(accessToken, refreshToken, currentTimeMillis() + expiresIn * 1000, scope)
}
