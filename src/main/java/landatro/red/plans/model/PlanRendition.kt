/*
 * Holds one serializable image rendition as a URL with width and height.
 */
package landatro.red.plans.model

import kotlinx.serialization.Serializable

@Serializable
data class PlanRendition(
    val url: String,
    val width: Int,
    val height: Int
)
