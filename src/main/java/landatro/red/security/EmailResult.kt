/*
 * Serializable email holder; each instance freezes itself as it is constructed.
 */
package landatro.red.security

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class EmailResult(val email: String) {
    init {
        freeze(this)
    }
}
