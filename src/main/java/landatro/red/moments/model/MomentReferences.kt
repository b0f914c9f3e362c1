/*
 * Holds serializable USFM strings plus a version id, calls freeze() on construction, and merges
 * them into one BibleReference.
 */
package landatro.red.moments.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference

@Serializable
data class MomentReferences(
    @ProtoNumber(1) val usfm: List<String>? = null,
    @ProtoNumber(2) val versionId: Int? = null,
) {
    init {
        freeze()
    }

    fun toReference(): BibleReference {
        val usfm = usfm ?: listOf()
        // Joins with "+", so ["A","B"] becomes "A+B"; a null version becomes 0.
        return BibleReference(usfm.joinToString("+"), versionId ?: 0)
    }
}
