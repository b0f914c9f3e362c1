/*
 * One protobuf page of moments, with a nullable next-page number at field 2.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class Moments(
    @ProtoNumber(1) val moments: List<Moment>? = null,
    @ProtoNumber(2) val nextPage: Int? = null
)
