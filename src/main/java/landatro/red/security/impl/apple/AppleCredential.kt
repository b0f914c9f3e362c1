/*
 * Serializable record of the token and optional name and email fields from a login.
 */
package landatro.red.security.impl.apple

import java.io.Serializable
import red.platform.threads.freeze

data class AppleCredential(
    val token: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?
): Serializable {
    init {
        freeze(this)
    }
}
