/*
 * Protobuf-serializable version id and USFM list, both nullable and null by default.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class HideVerseColors(
    @ProtoNumber(1) val versionId: Long? = null,
    @ProtoNumber(2) val usfm: List<String>? = null
)
