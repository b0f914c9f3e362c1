package landatro.red.users.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

/**
 * Friends limit model
 *
 * @property friendsLimit Maximum amount of friends allowed
 */
@Serializable
data class FriendsLimit (
    @SerialName("friends_limit")
    @ProtoNumber(2)
    val friendsLimit: Int? = null,
) : java.io.Serializable { init { this.freeze() } }
