/*
 * Holds an admin user's profile as an immutable record that kotlinx.serialization can encode
 * (including protobuf with fixed field numbers) and that Java serialization can also handle.
 */
package landatro.red.users.api.model.users

import java.io.Serializable
import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KSerializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * Every property has a default, so decoding copes with absent fields; ProtoNumber fixes each
 * protobuf tag, SerialName sets snake_case keys for named formats, and birthdate is encoded
 * through DateSerializer.
 */
@KSerializable
public data class AdminUser(
    @ProtoNumber(1)
    val id: Long = 0,
    @ProtoNumber(2)
    val email: String? = null,
    @ProtoNumber(3)
    val verified: Boolean? = null,
    @ProtoNumber(4)
    @SerialName("first_name")
    val firstName: String? = null,
    @ProtoNumber(5)
    @SerialName("last_name")
    val lastName: String? = null,
    @ProtoNumber(6)
    val username: String? = null,
    @ProtoNumber(7)
    val location: String? = null,
    @ProtoNumber(8)
    @SerialName("language_tag")
    val languageTag: String? = null,
    @ProtoNumber(9)
    val country: String? = null,
    @ProtoNumber(10)
    val timezone: String? = null,
    @ProtoNumber(11)
    val bio: String? = null,
    @ProtoNumber(12)
    val gender: Long? = null,
    @ProtoNumber(13)
    @KSerializable(with = DateSerializer::class)
    val birthdate: Date? = null,
    @ProtoNumber(14)
    @SerialName("avatar_image_id")
    val avatarImageId: String? = null,
    @ProtoNumber(15)
    @SerialName("avatar_url")
    val avatarUrl: String? = null
) : Serializable {
    /**
     * Runs freeze on every instance at construction, including instances made by copy(), since
     * copy also goes through this constructor.
     */
    init {
        freeze()
    }
}
