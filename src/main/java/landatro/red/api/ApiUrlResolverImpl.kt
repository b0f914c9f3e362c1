/*
 * Default resolver. It parses URL strings with newURL and picks the host suffix from the global
 * RequestManager.staging flag.
 */
package landatro.red.api

import red.platform.http.RequestManager
import red.platform.http.URL
import red.platform.http.newURL

open class ApiUrlResolverImpl : ApiUrlResolver {
    override fun resolveURL(url: String): URL {
        return newURL(url)
    }

    /**
     * The result depends only on the staging flag, which is read on every call, so changing the
     * flag affects later calls.
     */
    override fun resolveSuffix(hostPrefix: String): String {
        return if (RequestManager.staging) stagingHostSuffix else prodHostSuffix
    }

    companion object {
        private const val prodHostSuffix = ".youversionapi.com"
        private const val stagingHostSuffix = ".youversionapistaging.com"
    }
}
