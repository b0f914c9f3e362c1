// DeleteUser: the body of /delete.json, the hashed credential that proves the user
package landatro.red.security.api

import kotlinx.serialization.Serializable

/**
 * Sent as an object with the single key token, not as a bare string.
 */
@Serializable
data class DeleteUser(val token: String)
