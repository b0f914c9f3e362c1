/*
 * Serializable holder of PlanCollection items; items defaults to null when missing from the input.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable

@Serializable
data class Discover(
    val items: List<PlanCollection>? = null
)
