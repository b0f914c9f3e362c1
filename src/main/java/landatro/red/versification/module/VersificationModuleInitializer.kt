/*
 * Creates one cache listener, freezes it when constructed, and registers it with the cache-clear
 * service when initialize is called.
 */
package landatro.red.versification.module

import red.platform.threads.freeze

import landatro.red.cache.CacheClearService
import landatro.red.versification.service.VersificationCacheListener

class VersificationModuleInitializer {
    private val versificationCacheListener = VersificationCacheListener()

    init {
        versificationCacheListener.freeze()
    }

    fun initialize() {
        CacheClearService.register(versificationCacheListener)
    }
}
