/*
 * Models one plan day and its segments for protobuf serialization, calling freeze on construction;
 * versify returns a copy with every segment versified.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze
import landatro.red.versification.VersificationTransaction

@Serializable
data class PlanDay(
    @ProtoNumber(1) val day: Int = 0,
    @ProtoNumber(2) val segments: List<PlanSegment> = emptyList()
) {
    init {
        freeze()
    }

    /**
     * Segments are versified one after another in their existing order, and the new list is frozen
     * as well.
     */
    suspend fun versify(transaction: VersificationTransaction, versionId: Int): PlanDay {
        return copy(
            segments = segments
                .map {
                    it.versify(transaction, versionId)
                }
                .freeze()
        ).freeze()
    }
}
