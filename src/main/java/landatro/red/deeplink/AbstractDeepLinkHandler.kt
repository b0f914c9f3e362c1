// Base of the modules' deep-link handlers: a link on one of the hosts whose path matches a registered pattern goes to that pattern's route.
package landatro.red.deeplink

import red.platform.http.URL
import red.platform.http.host
import red.platform.http.path
import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

abstract class AbstractDeepLinkHandler(
    private val hosts: List<String>,
    override val weight: Int = 0,
) : DeepLinkHandler {
    /**
     * Each register makes a new list rather than changing this one, so onDeepLink always walks the
     * list it read.
     */
    private val routes = AtomicReference<List<Pair<Regex, (DeepLinkContext, List<MatchResult>, URL) -> Boolean>>>(emptyList())
    private val _configured = AtomicReference(false)

    /**
     * Set once the handler's listener is in place; DeepLinks skips the handler until then.
     */
    override var isConfigured: Boolean
        get() = _configured.value
        set(value) = _configured.setAssertTrue(value)

    /**
     * The same flag as [isConfigured], under the name that most handlers set.
     */
    protected var configured: Boolean
        /**
         * Without these names the setter of configured would be setConfigured, the same JVM name
         * as the setter of isConfigured.
         */
        @JvmName("getConfiguredFlag") get() = isConfigured
        @JvmName("setConfiguredFlag") set(value) { isConfigured = value }

    /**
     * Adds a route for the paths that match [path] (a regular expression over the whole path);
     * routes are tried in the order they were registered.
     */
    protected fun register(path: String, route: (context: DeepLinkContext, match: List<MatchResult>, url: URL) -> Boolean) {
        // The pattern is compiled once here. Because matchEntire is used later, it must cover the
        // whole path, and no anchors are needed.
        routes.setAssertTrue(routes.value + (Regex(path) to route))
    }

    override suspend fun onDeepLink(context: DeepLinkContext, url: URL): Boolean {
        // Host comparison ignores case. A link on any other host is left to other handlers.
        if (hosts.none { it.equals(url.host, ignoreCase = true) }) return false
        // Example: "/a/b/" and "/a/b" both become "/a/b", while "", "/" and "//" all become "/".
        val path = url.path.trimEnd('/').ifEmpty { "/" }
        // The first route that matches decides. Its result is returned even when false, and later
        // routes are not tried.
        for ((regex, route) in routes.value) {
            val match = regex.matchEntire(path) ?: continue
            return route(context, listOf(match), url)
        }
        return false
    }
}
