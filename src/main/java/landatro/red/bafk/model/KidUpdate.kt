// KidUpdate: the changed profile of a kid (PUT /kids/<id>)
package landatro.red.bafk.model

import kotlinx.serialization.Serializable

/**
 * Carries only the editable fields. The kid's id goes in the path, not the body.
 */
@Serializable
data class KidUpdate(
    val name: String,
    val age: Int,
    val gender: Int
)
