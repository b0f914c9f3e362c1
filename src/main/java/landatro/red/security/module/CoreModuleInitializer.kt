/*
 * Builds a connectivity listener and a cache listener once, each frozen when it is created.
 * initialize then registers them with the app lifecycle and with the cache-clear service.
 */
package landatro.red.security.module

import red.lifecycle.AppLifecycle
import red.platform.network.SyncConnectivityStateListener
import red.platform.threads.freeze
import landatro.red.cache.CacheClearService
import landatro.red.cache.RequestManagerCacheListener

class CoreModuleInitializer {
    private val connectivityListener = SyncConnectivityStateListener().freeze()
    private val requestManagerCacheListener = RequestManagerCacheListener().freeze()
    fun initialize() {
        AppLifecycle.register(connectivityListener)
        CacheClearService.register(requestManagerCacheListener)
    }
}
