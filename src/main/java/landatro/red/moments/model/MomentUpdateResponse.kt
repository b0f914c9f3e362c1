/*
 * Holds the result of updating a moment, encoded with kotlinx protobuf serialization. Only id is
 * required; every other field defaults to null when absent, and both dates go through
 * DateSerializer.
 */
package landatro.red.moments.model

import java.util.Date
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer

/**
 * Each ProtoNumber fixes a field's wire tag, so changing or reusing a number breaks compatibility
 * with already encoded messages.
 */
@Serializable
data class MomentUpdateResponse(
    @ProtoNumber(1) val id: Long,
    @ProtoNumber(2) val base: MomentBase? = null,
    @ProtoNumber(3) val commenting: MomentCommenting? = null,
    @ProtoNumber(4) @Serializable(with = DateSerializer::class) val created: Date? = null,
    @ProtoNumber(5) val extras: MomentExtras? = null,
    @ProtoNumber(6) val kindColor: String? = null,
    @ProtoNumber(7) val kindId: String? = null,
    @ProtoNumber(8) val liking: MomentLiking? = null,
    @ProtoNumber(9) @Serializable(with = DateSerializer::class) val updated: Date? = null
)
