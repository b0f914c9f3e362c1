/*
 * Declares a service contract for a suspending GeoIP lookup that may return null.
 */
package landatro.red.geoip.service

import red.service.IService
import landatro.red.geoip.model.GeoIP

interface IGeoIPService : IService {
    suspend fun getGeoIP(): GeoIP?
}
