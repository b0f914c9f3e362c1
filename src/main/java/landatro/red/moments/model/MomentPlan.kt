/*
 * Models one plan for kotlinx ProtoBuf encoding, with each ProtoNumber fixing a property's field
 * number.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Decoding needs id and name; other fields that are absent take their defaults.
 */
@Serializable
data class MomentPlan(
    @ProtoNumber(1) val id: Int,
    @ProtoNumber(2) val name: String,
    @ProtoNumber(3) val images: List<MomentImages>? = null,
    @ProtoNumber(4) val progress: Float = 0.0f,
    @ProtoNumber(5) val totalDays: Int = 0,
    @ProtoNumber(6) val organizationId: String? = null,
    @ProtoNumber(7) val organizationImageUrl: String? = null,
)
