/*
 * Holds a version id and a list of USFM strings, serialized as protobuf fields 1 and 2.
 */
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
internal class HideVerseColors(
    @ProtoNumber(1)
    val versionId: Int,
    @ProtoNumber(2)
    val usfm: List<String>,
)
