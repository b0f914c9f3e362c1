/*
 * Holds a moment's like data for kotlinx serialization, with protobuf field numbers and a JSON
 * name for allUsers. It also carries a mutable liked-by-me flag, seeded from whether myId appears
 * in allUsers.
 */
package landatro.red.moments.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.AtomicReference
import red.platform.threads.set

@Serializable
data class MomentLiking(
    @SerialName("all_users")
    @ProtoNumber(1) val allUsers: List<Int>? = emptyList(),
    @ProtoNumber(2) val enabled: Boolean = false,
    @ProtoNumber(3) val likes: List<MomentLike>? = emptyList(),
    @ProtoNumber(4) val total: Int = 0,
    @ProtoNumber(5) private val myId: Int = 0,
) {
    @Transient
    private val _likedByMe: AtomicReference<Boolean> = AtomicReference(allUsers?.contains(myId) ?: false)
    /**
     * Setting this changes only the atomic flag, not allUsers or total, and the flag is transient,
     * so it is not serialized.
     */
    var likedByMe: Boolean
        get() = _likedByMe.value
        set(value) {
            _likedByMe.set(value)
        }
}
