/*
 * Pairs a GeoIP value with its creation time and passes itself to freeze once built.
 */
package landatro.red.geoip.service

import red.platform.currentTimeMillis
import red.platform.threads.freeze
import landatro.red.geoip.model.GeoIP

internal class GeoIPCacheItem(val geoIP: GeoIP) {
    private val created = currentTimeMillis()

    init {
        freeze(this)
    }

    /**
     * True from 300,000 ms after creation onward; an item created at 1,000 is expired at 301,000.
     */
    val expired: Boolean
        get() = (created + 300_000 <= currentTimeMillis())
}
