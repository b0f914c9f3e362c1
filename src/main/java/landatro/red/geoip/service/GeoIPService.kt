/*
 * Creates a property provider keyed by the IGeoIPService class, for obtaining the GeoIP service.
 */
package landatro.red.geoip.service

import red.service.ServicePropertyProvider
import red.service.ServicePropertyProviderImpl

fun GeoIPService(): ServicePropertyProvider<IGeoIPService> = ServicePropertyProviderImpl(IGeoIPService::class)
