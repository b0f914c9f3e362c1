/*
 * Handles cache-clear events by clearing the stories service cache, but only for the STORIES type.
 * The clear runs in a launched coroutine, so onClearCache returns before it finishes.
 */
package landatro.red.stories.service

import red.platform.Log
import red.service.ServiceRegistry
import red.tasks.CoroutineDispatchers
import landatro.red.cache.CacheClearListener
import landatro.red.cache.CacheType

class StoriesCacheClearListener : CacheClearListener {

    override fun onClearCache(type: CacheType) {
        if (type == CacheType.STORIES) {
            CoroutineDispatchers.launch {
                Log.w("CacheListener", "Clearing cache: Stories")
                ServiceRegistry.get(IStoriesService::class).clearCache()
            }
        }
    }
}
