/*
 * Holds a serializable list of cache clear settings, empty by default, and passes each new
 * instance to freeze.
 */
package landatro.red.cache

import kotlinx.serialization.Serializable
import red.platform.threads.freeze

@Serializable
data class CacheClearSettings(
    val settings: List<CacheClearSetting> = emptyList()
) {
    init { freeze(this) }
}
