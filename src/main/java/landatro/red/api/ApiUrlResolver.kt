/*
 * Declares how a host suffix is picked for a host prefix and how a URL string becomes a URL
 * object.
 */
package landatro.red.api

import red.platform.http.URL

interface ApiUrlResolver {
    fun resolveSuffix(hostPrefix: String): String
    fun resolveURL(url: String): URL
}
