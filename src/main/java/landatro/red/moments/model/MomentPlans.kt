/*
 * Groups plans into two lists for ProtoBuf encoding.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Missing lists decode as empty, not null.
 */
@Serializable
data class MomentPlans(
    @ProtoNumber(1) val myPlans: List<MomentPlan> = listOf(),
    @ProtoNumber(2) val recommended: List<MomentPlan> = listOf()
)
