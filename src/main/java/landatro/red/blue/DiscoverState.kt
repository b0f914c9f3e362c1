/*
 * Holds two process-wide flags, search enabled and discover enabled, each in its own atomic
 * reference. Both start false, and every read or write goes straight through to that reference.
 */
package landatro.red.blue

import red.platform.threads.AtomicReference
import red.platform.threads.set

object DiscoverState {

    private val _searchEnabled = AtomicReference(false)
    private val _discoverEnabled = AtomicReference(false)

    var searchEnabled:Boolean
        get() = _searchEnabled.value
        set(enabled) {
            _searchEnabled.set(enabled)
        }

    var discoverEnabled:Boolean
        get() = _discoverEnabled.value
        set(enabled) {
            _discoverEnabled.set(enabled)
        }

}
