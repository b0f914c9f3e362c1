package landatro.red.banner.service

import landatro.red.geoip.service.GeoIPService
import landatro.red.geoip.service.IGeoIPService

/**
 * The internal parameter resolver of the service; resolves location-based
 * keys from GeoIP data and passes the type value through.
 */
internal object InternalParameterResolver {
    private val geoIPService: IGeoIPService by GeoIPService()
    suspend fun resolve(key: String?, value: String?): String? {
        // Every location key fetches GeoIP again; "type" echoes the given value, unknown or null
        // keys return null.
        return when(key) {
            "city" -> geoIPService.getGeoIP()?.city
            "country" -> geoIPService.getGeoIP()?.countryCode
            "gdpr" -> geoIPService.getGeoIP()?.let {
                // Maps the GDPR flag to the literal strings "true" or "false"; a missing GeoIP
                // result yields null instead.
                if (it.gdpr) "true" else "false"
            }
            "state" -> geoIPService.getGeoIP()?.region
            "type" -> value
            else -> null
        }
    }
}
