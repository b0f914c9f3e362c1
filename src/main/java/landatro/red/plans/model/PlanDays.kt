/*
 * Carries one protobuf-serializable page of plan days, its page size and a next-page flag;
 * construction calls freeze.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.threads.freeze

@Serializable
data class PlanDays(
    @ProtoNumber(1) val days: List<PlanDay>,
    @ProtoNumber(2) val pageSize: Int = 0,
    @ProtoNumber(3) val nextPage: Boolean = false
) {
    init {
        freeze()
    }
}
