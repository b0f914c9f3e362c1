// GeoIPApi: the geoip server's lookup of the caller's address (GET /geoip.json, no token needed)
package landatro.red.geoip.api

import red.platform.http.ContentTypes
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
import landatro.red.geoip.model.GeoIP

object GeoIPApi : AbstractApi(ApiDefaults("geoip", ContentTypes.JSON, ContentTypes.JSON)) {
    /**
     * With auth = false the request goes without a user token, so it works before anyone logs in.
     */
    suspend fun getGeoIP(): GeoIP = execute(
        path = "/geoip.json",
        inType = GeoIP.serializer(),
        auth = false
    )
}
