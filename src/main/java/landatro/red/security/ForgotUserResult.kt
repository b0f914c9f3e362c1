/*
 * Serializable result holding an optional email, frozen once constructed.
 */
package landatro.red.security

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class ForgotUserResult(val email: String? = null) {
    init {
        freeze(this)
    }
}
