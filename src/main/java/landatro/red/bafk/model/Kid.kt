// Kid: a kid profile of the signed-in account, as the bafk API returns it
package landatro.red.bafk.model

import kotlinx.serialization.Serializable

/**
 * No field has a default, so a response missing any of them fails to decode.
 */
@Serializable
data class Kid(
    val id: Long,
    val name: String,
    val age: Int,
    val gender: Int
)
