/*
 * Serializable protobuf model holding an optional list of usfms strings under field 1.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentTrending(
    @ProtoNumber(1)
    val usfms: List<String>? = null,
)
