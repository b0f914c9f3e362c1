// UserId: a user header alone, as /authenticate.json answers it
package landatro.red.security

import kotlinx.serialization.Serializable

/**
 * username falls back to empty when the answer omits it. id must be present.
 */
@Serializable
data class UserId(override val id: Int, override val username: String = "") : UserHeader
