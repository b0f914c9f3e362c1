/*
 * Serializable holder for optional Bible settings, null by default, passed to freeze() whenever
 * constructed.
 */
package landatro.red.model

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class UserSettings(
    val bible: BibleSettings? = null
) {
    init {
        freeze()
    }
}
