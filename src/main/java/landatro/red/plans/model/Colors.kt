/*
 * Serializable wrapper holding one nullable colorSet, which is read from the serialized key
 * color_set.
 */
package landatro.red.plans.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Colors(
    @SerialName("color_set") val colorSet: GradientColor?
)
