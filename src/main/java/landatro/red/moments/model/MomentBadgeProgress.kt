/*
 * Protobuf-serializable badge progress record whose proto numbers fix each field's wire tag;
 * imageUrl and title default to null when absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentBadgeProgress(
    @ProtoNumber(1) val id: Int,
    @ProtoNumber(2) val nextLevel: Int,
    @ProtoNumber(3) val imageUrl: String? = null,
    @ProtoNumber(4) val title: String? = null,
)
