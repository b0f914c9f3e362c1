package landatro.red.api

import red.platform.http.RequestManager
import red.platform.http.URL
import red.platform.http.newURL

open class ApiUrlResolverImpl : ApiUrlResolver {
    /**
     * Parses the string as given, with no host or suffix rewriting.
     */
    override fun resolveURL(url: String): URL {
        return newURL(url)
    }

    /**
     * The prefix is not used; the suffix depends only on the global staging flag, so all hosts
     * switch between environments together.
     */
    override fun resolveSuffix(hostPrefix: String): String {
        return if (RequestManager.staging) stagingHttpPrefix else prodHttpPrefix
    }

    companion object {
        private const val prodHttpPrefix = ".youversionapi.com"
        private const val stagingHttpPrefix = ".youversionapistaging.com"
    }
}
