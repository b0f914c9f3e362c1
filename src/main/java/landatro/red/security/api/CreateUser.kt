// CreateUser: the body of /create.json for an email account
package landatro.red.security.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field must be passed, although firstName, lastName and languageTag may be null. Keys are
 * the SerialName values where given, otherwise the property names.
 */
@Serializable
data class CreateUser(
    val token: String,
    val email: String,
    @SerialName("first_name") val firstName: String?,
    @SerialName("last_name") val lastName: String?,
    val password: String,
    val agree: Boolean,
    @SerialName("language_tag") val languageTag: String?,
    @SerialName("email_opt_in") val emailOptIn: Boolean,
    val verified: Boolean
)
