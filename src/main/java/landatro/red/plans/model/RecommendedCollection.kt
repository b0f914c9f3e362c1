/*
 * Serializable holder for suggested reading plans, read from the "reading_plans" field and null
 * when absent.
 */
package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RecommendedCollection(
    @SerialName("reading_plans")
    val plans: List<RecommendedPlanView>? = null,
)
