/*
 * Serializable holder for an optional default string, which is null when absent from the input.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable

@Serializable
data class PlansDefault(
    val default: String? = null
)
