/*
 * Serves a GeoIP result from a five-minute cache and calls GeoIPApi only on a miss. The first
 * cache read takes no lock. A miss takes a suspending lock and rechecks the cache before fetching,
 * so callers queued behind one fetch reuse its non-null result.
 */
package landatro.red.geoip.service

import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.threads.set
import landatro.red.geoip.api.GeoIPApi
import landatro.red.geoip.model.GeoIP

class GeoIPServiceImpl : IGeoIPService {
    private val lock = SuspendedLock()
    private val geoIPCache = AtomicReference<GeoIPCacheItem?>(null)

    private fun getFromCache(): GeoIP? {
        val item = geoIPCache.value
        return if ((item == null) || item.expired) null else item.geoIP
    }

    override suspend fun getGeoIP(): GeoIP? = getFromCache() ?: run {
        newLockOwner().let { owner ->
            lock.lock(owner)
            try {
                // Rechecked under the lock because another caller may have filled the cache while
                // this one waited.
                getFromCache() ?: run {
                    // A null result is not stored, so the next call fetches again.
                    GeoIPApi.getGeoIP().also {
                        if (it != null) geoIPCache.set(GeoIPCacheItem(it)) // write to cache if we get a non-null value
                    }
                }
            } finally {
                lock.unlock(owner)
            }
        }
    }
}
