package standin.server

import landatro.red.api.ApiUrlResolverImpl
import red.platform.http.URL
import red.platform.http.newURL

/**
 * Points the app's API addresses at a StandInServer: https://<service>.<domain>/<path> becomes
 * <server>/<service>/<path>; any other address is kept. Set it as AbstractApi.urlResolver.
 */
class StandInUrlResolver(private val server: StandInServer) : ApiUrlResolverImpl() {
    override fun resolveURL(url: String): URL {
        val match = API.matchEntire(url) ?: return super.resolveURL(url)
        return newURL(server.url + "/" + match.groupValues[1] + match.groupValues[2])
    }

    companion object {
        private val API = Regex("https://([^./]+)\\.[^/]*(/.*)?")
    }
}
