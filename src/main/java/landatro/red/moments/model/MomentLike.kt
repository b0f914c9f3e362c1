// One like of a moment (MomentLiking.likes): written from MomentLiking, whose allUsers are the ids of the users who liked.
package landatro.red.moments.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * userId falls back to 0 when absent, unlike the nullable userId of MomentComment.
 */
@Serializable
data class MomentLike(
    @ProtoNumber(1) @SerialName("user_id") val userId: Int = 0,
    @ProtoNumber(2) @Serializable(with = DateSerializer::class) val created: Date? = null,
) {
    /**
     * Frozen on construction, copies included.
     */
    init {
        freeze()
    }
}
