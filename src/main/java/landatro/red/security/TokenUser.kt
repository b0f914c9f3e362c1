// TokenUser: the stored user of the token store, with its uuid and the ids of the apps that share it
package landatro.red.security

import java.util.Date
import kotlinx.serialization.Serializable
import landatro.red.model.ImageUrls
import red.platform.DateSerializer

/**
 * Most fields have no default, so a caller must pass every one of them. Only hasMaskedEmail, euid
 * and reported default to null, which lets them be absent from encoded data. No SerialName is
 * given, so the keys are the camelCase property names, unlike SimpleUser.
 */
@Serializable
data class TokenUser(
    val uuid: String,
    val appIds: List<String>,
    override val id: Int,
    override val username: String,
    override val firstName: String?,
    override val email: String?,
    override val lastName: String?,
    override val userAvatarUrl: ImageUrls?,
    override val name: String?,
    override val bio: String?,
    override val location: String?,
    override val website: String?,
    @Serializable(with = DateSerializer::class) override val created: Date?,
    override val country: String?,
    override val languageTag: String?,
    override val timezone: String?,
    override val postalCode: String?,
    override val hasAvatar: Boolean?,
    @Serializable(with = DateSerializer::class) override val optedOutDate: Date?,
    override val hasMaskedEmail: Boolean? = null,
    override val euid: String? = null,
    @Serializable(with = DateSerializer::class) override val reported: Date? = null
) : User
