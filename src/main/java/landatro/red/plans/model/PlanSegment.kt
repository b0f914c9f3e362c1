/*
 * Describes one plan segment, keeping raw reference strings private and exposing them either
 * parsed as they are or mapped through a versifier for a given version id.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.bible.reference.BibleReference
import landatro.red.versification.VersificationTransaction

@Serializable
public data class PlanSegment(
    @ProtoNumber(1) val kind: PlanSegmentKind,
    @ProtoNumber(2) val content: String = "",
    @ProtoNumber(3) private val references: List<String> = listOf(),
    @ProtoNumber(4) val referenceVersified: List<BibleReference> = listOf()
) {
    init {
        this.freeze()
    }

    fun getReferencesNonVersified(): List<BibleReference> {
        return references.map { BibleReference(it) }
    }

    suspend fun versify(transaction: VersificationTransaction, versionId: Int): PlanSegment {
        // With no raw references there is nothing to map, so the same instance is returned.
        if (references.isEmpty()) return this

        // Each raw string may map to several references, which flatMap joins into one list in
        // order.
        val newReferences = references.flatMap {
            transaction.versification.versifier.versify(BibleReference(it, 1), versionId).freeze()
        }

        return copy(referenceVersified = newReferences).freeze()
    }
}
