/*
 * Looks up geolocation data through GeoIPApi; unlike the other requests, it needs no fragment.
 */
package com.valneren.kids

import landatro.red.geoip.api.GeoIPApi
import landatro.red.geoip.model.GeoIP

suspend fun geoIpRequest(): GeoIP = GeoIPApi.getGeoIP()
