/*
 * Holds two discover flags, each cached in an AtomicReference read once from default settings when
 * the object initializes; setters update the cache first, then commit the value under the same
 * key.
 */
package landatro.red.blue.state

import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.set

object DiscoverState {
    private val _searchEnabled = AtomicReference(Settings.defaultSettings.getBoolean("discover.state.search.enabled"))
    /**
     * The getter reads only the cached value, so changes written to settings elsewhere are not
     * seen.
     */
    var searchEnabled: Boolean
        get() = _searchEnabled.value
        set(value) {
            _searchEnabled.set(value)
            Settings.defaultSettings.edit().putBoolean("discover.state.search.enabled", value).commit()
        }

    private val _discoverEnabled = AtomicReference(Settings.defaultSettings.getBoolean("discover.state.discover.enabled"))
    var discoverEnabled: Boolean
        get() = _discoverEnabled.value
        set(value) {
            _discoverEnabled.set(value)
            Settings.defaultSettings.edit().putBoolean("discover.state.discover.enabled", value).commit()
        }
}
