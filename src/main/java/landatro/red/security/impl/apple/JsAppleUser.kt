package landatro.red.security.impl.apple

import kotlinx.serialization.Serializable

/**
 * [name] is the user's name and may be null.
 * [email] optional email provided by the user.
 * [idToken] is a JWT whose payload carries the user id.
 * [code] as delivered by the login page.
 */
@Serializable
data class JsAppleUser(
    val name: JsAppleUserName? = null,
    val email: String? = null,
    val idToken: String? = null,
    val code: String? = null,
)
