/*
 * Handles cache-clear events of the VRS type by launching a coroutine. The coroutine evicts the
 * cached version-to-scheme file and both mapping directions for each non-org scheme, then clears
 * the versification service's cache.
 */
package landatro.red.versification.service

import red.platform.Log
import red.platform.http.RequestManager
import red.platform.http.newURL
import red.tasks.CoroutineDispatchers

import landatro.red.cache.CacheClearListener
import landatro.red.cache.CacheType

class VersificationCacheListener : CacheClearListener {
    private val versificationService: IVersificationService by VersificationService()
    override fun onClearCache(type: CacheType) {
        if (type == CacheType.VRS) {
            CoroutineDispatchers.launch {
                Log.w("CacheListener", "Clearing cache: VRS")
                RequestManager.clearCache(newURL("https://data.host.example/vrs/v1/version_to_scheme_id.json"), false)
                for ((_, scheme) in VersificationInternal.vrsSchemeIds) {
                    // The org scheme is skipped because its mapping file names would map org to
                    // itself.
                    if (scheme != "org") {
                        RequestManager.clearCache(newURL("https://data.host.example/vrs/v1/mappings/org_${scheme}.json"), false)
                        RequestManager.clearCache(newURL("https://data.host.example/vrs/v1/mappings/${scheme}_org.json"), false)
                    }
                }
                // This runs after all URL evictions, inside the same launched coroutine.
                versificationService.clearCache()
            }
        }
    }
}
