package standin.server

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A minimal geoip service for the kids tests until GeoIp.kt has its own (registered from Bafk.kt;
 * drop it when GeoIp.kt answers geoip.json): GET /geoip/<version>/geoip.json answers where the
 * caller's address is, as a version 3 envelope. The server listens only on the loopback address,
 * so every caller is there, and the loopback address stands for the stand-in's one place.
 */
internal fun StandInServer.kidsGeoIp() {
    val loopback = listOf("US", "Edmond", "OK")

    on("GET", "/geoip/[0-9.]+/geoip\\.json") { _, _ ->
        val place = loopback
        StandInServer.v3(200, JsonObject(mapOf(
            "country_code" to JsonPrimitive(place[0]),
            "city" to JsonPrimitive(place[1]),
            "region" to JsonPrimitive(place[2]),
            "gdpr" to JsonPrimitive(false)
        )))
    }
}
