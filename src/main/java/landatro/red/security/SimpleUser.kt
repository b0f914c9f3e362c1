// SimpleUser: a user as the users API returns it (constructor order as BafkAPI.createSimpleUser calls it)
package landatro.red.security

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import landatro.red.model.ImageUrls
import red.platform.DateSerializer

/**
 * The parameter order matters: User.copy builds a SimpleUser positionally in this order, and
 * several neighbours share a type (lastName/firstName, created/optedOutDate). Reordering them
 * would silently swap values. Only id has no default, and username defaults to "". Fields with a
 * SerialName use that snake_case key, and the rest use the property name.
 */
@Serializable
data class SimpleUser(
    override val id: Int,
    override val username: String = "",
    @SerialName("last_name") override val lastName: String? = null,
    @SerialName("first_name") override val firstName: String? = null,
    override val name: String? = null,
    override val euid: String? = null,
    override val location: String? = null,
    override val email: String? = null,
    override val website: String? = null,
    override val country: String? = null,
    @Serializable(with = DateSerializer::class) override val created: Date? = null,
    @SerialName("language_tag") override val languageTag: String? = null,
    override val bio: String? = null,
    override val timezone: String? = null,
    @SerialName("postal_code") override val postalCode: String? = null,
    @SerialName("has_avatar") override val hasAvatar: Boolean? = null,
    @SerialName("has_masked_email") override val hasMaskedEmail: Boolean? = null,
    @SerialName("user_avatar_url") override val userAvatarUrl: ImageUrls? = null,
    @Serializable(with = DateSerializer::class) @SerialName("opted_out_date") override val optedOutDate: Date? = null,
    @Serializable(with = DateSerializer::class) override val reported: Date? = null
) : User
