/*
 * Enumerates plan segment kinds; explicit protobuf numbers keep the encoded values independent of
 * declaration order.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public enum class PlanSegmentKind {
    @ProtoNumber(0) UNKNOWN,
    @ProtoNumber(1) DEVOTIONAL,
    @ProtoNumber(2) REFERENCE,
    @ProtoNumber(3) TALK_IT_OVER
}
