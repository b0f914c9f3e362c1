/*
 * Holds an optional list of strings as protobuf field 1, null when absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentVotdConfig(
    @ProtoNumber(1) val iso_639_1: List<String>? = null
)
