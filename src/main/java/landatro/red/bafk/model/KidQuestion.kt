// KidQuestion: how many questions of one category a kid has answered
package landatro.red.bafk.model

import kotlinx.serialization.Serializable

/**
 * Both fields are required. JSON keys are the property names as written.
 */
@Serializable
data class KidQuestion(
    val id: String,
    val count: Int
)
