// EditUser: the body of /update.json, the profile fields a user may change
package landatro.red.security.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field must be passed, even as null. Names made of two words use snake_case keys.
 */
@Serializable
data class EditUser(
    @SerialName("first_name") val firstName: String?,
    @SerialName("last_name") val lastName: String?,
    @SerialName("language_tag") val languageTag: String?,
    val location: String?,
    val website: String?,
    val country: String?,
    val timezone: String?,
    @SerialName("postal_code") val postalCode: String?,
    val bio: String?
)
