// A plan and the friends reading it (PlansFriendsCollection.plansFriends, IMomentsService.getPlansFriends).
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * friendIds is null, not empty, when absent. planId falls back to 0.
 */
@Serializable
data class PlansFriends(
    @ProtoNumber(1) val planId: Int = 0,
    @ProtoNumber(2) val friendIds: List<Int>? = null,
)
