/*
 * Serializable pairing of a user id with its credential, frozen on construction.
 */
package landatro.red.security.impl.apple

import java.io.Serializable
import red.platform.threads.freeze

data class AppleUser(
    val id: String,
    val credential: AppleCredential
): Serializable {
    init {
        freeze(this)
    }
}
