// The stylesheets of the bible configuration (written from BibleConfiguration).
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * Either platform's stylesheet may be absent, and both default to null.
 */
@Serializable
data class ConfigurationStylesheet(
    val android: String? = null,
    val ios: String? = null
) {
    init {
        freeze()
    }
}
