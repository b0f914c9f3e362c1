/*
 * Serializable value pairing a nullable color string with a float percentage.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable

@Serializable
data class GradientColor(
    val color: String?,
    val percentage: Float
)
