/*
 * Installs a new LocalesServiceResolverImpl into LocalesServiceResolver when the companion's
 * shared enabled flag is true, both at the moment the flag is set and later when initialize runs.
 */
package landatro.red.locales.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.resolvers.locales.LocalesServiceResolver

class LocalesModuleInitializer {
    companion object {
        private val _enabled = AtomicReference(false)
        var enabled: Boolean
            get() = _enabled.value
            set(value) {
                _enabled.setAssertTrue(value)
                if (value) LocalesServiceResolver.resolver = LocalesServiceResolverImpl()
            }
    }

    fun initialize() {
        // After enabling, this installs a second, fresh resolver instance.
        if (enabled) LocalesServiceResolver.resolver = LocalesServiceResolverImpl()
    }
}
