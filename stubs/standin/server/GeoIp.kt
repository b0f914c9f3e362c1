package standin.server

import kotlinx.serialization.json.Json
import landatro.red.geoip.model.GeoIP

/**
 * The geoip service (JSON, in the version 3 envelope): geoip.json locates the caller's address, the first of X-Forwarded-For
 * or else the address the request came from (always loopback here), in a small table of places;
 * gdpr is set for the countries that the GDPR covers. An address that the table lacks gets no place.
 */
internal fun StandInServer.geoip() {
    val places = mapOf(
        "127.0.0.1" to GeoIP("US", "Edmond", "OK"),
        "81.2.69.160" to GeoIP("GB", "London", "ENG"),
        "2.125.160.216" to GeoIP("DE", "Berlin", "BE"),
        "89.160.20.112" to GeoIP("SE", "Linköping", "E"),
        "175.16.199.1" to GeoIP("CN", "Changchun", "22")
    )
    val gdpr = setOf("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR", "HU", "IE",
        "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK")

    on("GET", "/geoip/[0-9.]+/geoip.json") { call, _ ->
        val address = call.headers["x-forwarded-for"]?.firstOrNull()?.substringBefore(',')?.trim() ?: "127.0.0.1"
        val place = places[address] ?: GeoIP()
        val answer = place.copy(gdpr = place.countryCode in gdpr)
        StandInServer.v3(200, Json.encodeToJsonElement(GeoIP.serializer(), answer))
    }
}
