/*
 * Fetches the cache-clear settings as JSON. toURL ignores its host prefix, host and version
 * arguments and builds every URL from a fixed host plus the path, adding "?query" only when a
 * query is given.
 */
package landatro.red.cache

import red.platform.http.ContentTypes
import red.platform.http.URL
import red.platform.http.newURL
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults

object CacheClearApi: AbstractApi(ApiDefaults("cache", ContentTypes.JSON, ContentTypes.JSON, "4.0")) {
    
    override fun toURL(path: String, hostPrefix: String, host: String, version: String, query: String?): URL {
        return newURL("https://cache.youversionapi.com$path${query?.let { "?$query" } ?: ""}")
    }
    
    suspend fun getSettings() =
        execute(
            "/settings.json",
            inType = CacheClearSettings.serializer(),
            authOptional = true
        )
}
