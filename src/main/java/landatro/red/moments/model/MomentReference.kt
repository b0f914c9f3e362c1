package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
data class MomentReference(
    @ProtoNumber(1)
    val human: String? = null, // Human readable reference. Use for display
    @ProtoNumber(2)
    val usfms: List<String>? = null, // USFMs that make up the passage(s)
    @ProtoNumber(3)
    val versionId: Int? = null, // Bible version ID of the reference
) {
    init {
        freeze()
    }

    /**
     * Joins usfms with "+", so JHN.3.16 and JHN.3.17 give "JHN.3.16+JHN.3.17". Null usfms give ""
     * and null versionId gives 0.
     */
    fun toReference(): BibleReference = BibleReference(
        usfms?.joinToString(separator = "+") ?: "",
        versionId ?: 0
    )
}
