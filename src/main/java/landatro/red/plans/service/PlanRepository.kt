/*
 * Callback-style source of user-specific plan data; each method reports its outcome through the
 * given Completion instead of returning it.
 */
package landatro.red.plans.service

import red.tasks.Completion
import landatro.red.plans.model.Plan
import landatro.red.plans.model.PlanDay

interface PlanRepository {
    fun getCompletedPlanIds(completion: Completion<IntArray>)
    fun getPlan(id: Int, completion: Completion<Plan>)
    fun getPlanDay(id: Int, day: Int, completion: Completion<PlanDay>)
    fun saveForLater(planId: Int, completion: Completion<Unit>)
}
