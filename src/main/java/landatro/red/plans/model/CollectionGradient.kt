/*
 * Serializable gradient with an angle that defaults to 0 and a required list of Colors.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable

@Serializable
data class CollectionGradient(
    val angle: Int? = 0, val colors: List<Colors>
)
