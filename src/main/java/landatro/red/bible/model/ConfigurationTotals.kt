// The totals of the bible configuration (written from its callers: BibleConfiguration, BibleRepository).
package landatro.red.bible.model

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

/**
 * Absent totals decode as 0, so 0 can mean either missing or none.
 */
@Serializable
data class ConfigurationTotals(
    val versions: Int = 0,
    val languages: Int = 0
) {
    init {
        freeze()
    }
}
