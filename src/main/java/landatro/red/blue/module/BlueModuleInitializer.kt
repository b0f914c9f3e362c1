/*
 * Registers the blue listener for app lifecycle and user changes and the cache listener for cache
 * clears, then sends one Allocated state change by hand so that startup asks for an update.
 */
package landatro.red.blue.module

import red.lifecycle.AppLifecycle
import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleState
import red.platform.threads.freeze
import landatro.red.blue.service.BlueListener
import landatro.red.blue.service.CacheClearListenerImpl
import landatro.red.cache.CacheClearService
import landatro.red.security.service.UsersService

class BlueModuleInitializer {
    private val blueListener = BlueListener().freeze()
    private val cacheListener = CacheClearListenerImpl().freeze()
    private val usersService by UsersService()

    fun initialize() {
       AppLifecycle.register(blueListener)
       usersService.addListener(blueListener)

       CacheClearService.register(cacheListener)

       // This call passes through BlueListener's two-minute throttle like any real lifecycle
       // event.
       blueListener.onStateChanged(AppLifecycleState.Allocated, AppLifecycleEventSource.System)
    }
}
