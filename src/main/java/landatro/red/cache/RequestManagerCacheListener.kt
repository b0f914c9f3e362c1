/*
 * Handles only HTTP clear requests by launching a coroutine that logs a warning and then clears
 * the RequestManager cache.
 */
package landatro.red.cache

import red.platform.Log
import red.platform.http.RequestManager
import red.tasks.CoroutineDispatchers

class RequestManagerCacheListener : CacheClearListener {
    override fun onClearCache(type: CacheType) {
        if (type == CacheType.HTTP) {
            CoroutineDispatchers.launch {
                Log.w("CacheListener", "Clearing cache: ${type.name}")
                RequestManager.clearCache()
            }
        }
    }
}
