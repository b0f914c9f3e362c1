/*
 * One protobuf page of plan-friend entries, its page size, and the next page to request.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PlansFriendsCollection(
    @ProtoNumber(1) val plansFriends: List<PlansFriends>? = null,
    @ProtoNumber(2) val pageSize: Int = 0,
    @ProtoNumber(3) val nextPage: Int = 0,
)
