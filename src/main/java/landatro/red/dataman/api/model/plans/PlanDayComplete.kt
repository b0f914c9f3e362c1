// PlanDayComplete: event tracked when a plan day is completed
package landatro.red.dataman.api.model.plans

import java.util.Date
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import red.platform.DateSerializer
import red.platform.now
import red.platform.threads.freeze
import landatro.red.dataman.api.model.AbstractAnalyticsEvent

/**
 * plan_id is the encoded key for planId, and day keeps its own name. Both are nullable and default
 * to null, and created defaults to now().
 */
@Serializable
@SerialName("plans.PlanDayComplete")
data class PlanDayComplete(
    @SerialName("plan_id") @ProtoNumber(1) val planId: Int? = null,
    @ProtoNumber(2) val day: Int? = null,

    @SerialName("created")
    @ProtoNumber(200)
    @Serializable(DateSerializer::class)
    override val created: Date = now()
) : AbstractAnalyticsEvent(), java.io.Serializable {
    /**
     * Runs after every property is set, so freeze sees the complete event.
     */
    init {
        freeze(this)
    }
}
