/*
 * Clears blue service state and then updates it when a BLUE cache clear is announced.
 */
package landatro.red.blue.service

import red.tasks.CoroutineDispatchers
import landatro.red.cache.CacheClearListener
import landatro.red.cache.CacheType

internal class CacheClearListenerImpl : CacheClearListener {
    private val service by BlueService()
    override fun onClearCache(type: CacheType) {
        CoroutineDispatchers.launch {
            // The check runs inside the coroutine, so a coroutine is launched for every cache
            // type.
            if (type != CacheType.BLUE) return@launch
            // The state is cleared before the update, so the update starts from cleared state.
            service.clearState()
            service.update()
        }
    }

}
