/*
 * Holds an optional MomentVerseOfTheDay list as protobuf field 1, null when absent.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentVotd(
    @ProtoNumber(1) val singleDay: List<MomentVerseOfTheDay>? = null
)
