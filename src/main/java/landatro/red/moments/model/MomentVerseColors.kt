/*
 * Holds an optional protobuf-serializable list of verse color entries, null by default.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class MomentVerseColors(
    @ProtoNumber(1) val verseColor: List<MomentColorData>? = null,
)
