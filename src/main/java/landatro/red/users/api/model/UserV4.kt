/*
 * A user record that kotlinx.serialization can encode and decode. Every field defaults to null, so
 * a payload missing any field still decodes. SerialName sets snake_case JSON keys, and
 * DateSerializer handles the birthdate.
 */
package landatro.red.users.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze
import java.util.Date

/**
 * Each ProtoNumber fixes a field's protobuf tag, so renumbering one stops already-encoded data
 * from decoding into the right field.
 */
@Serializable
data class UserV4(
    @ProtoNumber(1) val id: Long? = null,
    @ProtoNumber(2) val email: String? = null,
    @ProtoNumber(3) val verified: Boolean? = null,
    @SerialName("first_name") @ProtoNumber(4) val firstName: String? = null,
    @SerialName("last_name") @ProtoNumber(5) val lastName: String? = null,
    @ProtoNumber(6) val username: String? = null,
    @ProtoNumber(7) val location: String? = null,
    @SerialName("language_tag") @ProtoNumber(8) val languageTag: String? = null,
    @ProtoNumber(9) val country: String? = null,
    @ProtoNumber(10) val timezone: String? = null,
    @ProtoNumber(11) val bio: String? = null,
    @ProtoNumber(12) val gender: Long? = null,
    @Serializable(with = DateSerializer::class) @ProtoNumber(13) val birthdate: Date? = null,
    @SerialName("avatar_image_id") @ProtoNumber(14) val avatarImageId: String? = null,
    @SerialName("avatar_url") @ProtoNumber(15) val avatarUrl: String? = null
) : java.io.Serializable {
    init {
        // Because this runs in init, every instance is frozen, including those made by copy().
        this.freeze()
    }
}
