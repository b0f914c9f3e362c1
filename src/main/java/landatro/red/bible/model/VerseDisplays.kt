/*
 * Wraps a list of verse displays in one protobuf message, stored under field number 1.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class VerseDisplays(
    @ProtoNumber(1)
    val displays: List<VerseDisplay>,
)
