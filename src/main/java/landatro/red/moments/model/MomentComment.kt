// One comment of a moment (MomentCommenting.comments): written from its users (IMomentsService.addComment text, deleteComment's Long comment id) and MomentLike beside it.
package landatro.red.moments.model

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.threads.freeze

/**
 * id falls back to 0 when absent. content, userId and created may each be null.
 */
@Serializable
data class MomentComment(
    @ProtoNumber(1) val id: Long = 0,
    @ProtoNumber(2) val content: String? = null,
    @ProtoNumber(3) @SerialName("user_id") val userId: Int? = null,
    @ProtoNumber(4) @Serializable(with = DateSerializer::class) val created: Date? = null,
) {
    /**
     * Freezes each instance when it is built, and copies get the same treatment.
     */
    init {
        freeze()
    }
}
