package landatro.red.deeplink

import red.platform.Log
import red.platform.http.Request
import red.platform.http.RequestManager
import red.platform.http.RequestMethods
import red.platform.http.URL
import red.platform.http.host
import red.platform.http.newURL
import red.platform.http.path
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.Lock
import red.platform.threads.setAssertTrue

/**
 * A global registry for deep link handlers. Also holds a global event that can be listened for.
 */
object DeepLinks {
    private val handlers = AtomicReference(emptyList<DeepLinkHandler>().freeze()).freeze()
    private val listeners = AtomicReference(emptyList<DeepLinkHandledListener>().freeze()).freeze()
    private val lock = Lock().freeze()

    /**
     * Remove all registered handlers. Uses an atomic lock.
     */
    internal fun clearHandlers() {
        try {
            lock.lock()
            handlers.setAssertTrue(emptyList())
        } finally {
            lock.unlock()
        }
    }

    /**
     * Register an array of handlers for consuming a deep link. Uses an atomic lock. Handlers are sorted from lowest weight to highest by default.
     */
    fun addHandlers(vararg handler: DeepLinkHandler) {
        try {
            lock.lock()
            // The list is rebuilt and re-sorted under the lock, so concurrent adds never lose
            // entries; readers see either the old or the new list.
            handlers.setAssertTrue((handlers.value + handler).sortedBy { it.weight })
        } finally {
            lock.unlock()
        }
    }

    /**
     * Add a listener that will be called when any deep link handler has handled a deep link.
     */
    fun addListeners(vararg listener: DeepLinkHandledListener) {
        try {
            lock.lock()
            listeners.setAssertTrue(listeners.value + listener)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Validate that all handlers are properly configured. Returns a list of invalid handlers. List will be empty if all validations are successful.
     */
    fun validate(): List<DeepLinkHandler> {
        val result = mutableListOf<DeepLinkHandler>()
        // Check for misconfigured handlers by priority:
        for (handler in handlers.value) {
            if (!handler.isConfigured) {
                result.add(handler)
            }
        }
        return result;
    }
    /**
     * Resolve any BYV Short URLs.
     */
    private suspend fun resolveShortURL(url: URL): URL {
        try {
            // Only the path of the short link is kept and sent to valneren.com, so the scheme, query
            // and fragment of the input do not reach the request.
            val u = newURL("https://valneren.com${url.path}")
            val request = Request(
                url = u,
                method = RequestMethods.GET,
                followRedirects = false
            );
            val response = RequestManager.execute(request, null);
            val location =
                response.headers["Location"]?.firstOrNull() ?: response.headers["location"]?.firstOrNull()
                ?: return url;

            val resolved = DeepLinkURL.newURL(location) ?: return url;
            // A Location that is itself a short link is resolved again, so chained redirects are
            // followed until a non-short URL is reached; there is no depth limit.
            return if (resolved.isShortURL()) {
                resolveShortURL(resolved);
            } else {
                resolved;
            }
        } catch (e: Exception) {
            // Any failure falls back to the unresolved URL, so a network error never stops
            // handling of the link.
            Log.e("DeepLinks", "Error resolving short URL", e);
            return url;
        }
    }

    /**
     * Checks to see if a given URL is a short link or not.
     */
    internal fun URL.isShortURL(): Boolean {
        return (host == "valneren.com"
                && (path.startsWith("/r/") || path.startsWith("/p/") || path.startsWith("/v/") || path == "/v" || path.startsWith(
            "/events/"
        ) || path == "/events"));
    }

    /**
     * Checks to see if a URL requires any processing.
     */
    internal suspend fun resolveURL(url: URL): URL {
        return if (url.isShortURL()) {
            resolveShortURL(url);
        } else {
            url;
        }
    }

    /**
     * Checks to see if the URL can be handled and invokes handlers if so.
     */
    suspend fun onDeepLink(context: DeepLinkContext, url: URL): Boolean {
        val resolved = resolveURL(url);
        // An empty resolved URL is treated as unhandled before any handler runs.
        if (resolved.toString().isEmpty()) {
            return false;
        }
        // Handlers are tried in ascending weight order and the first one that is configured and
        // returns true wins; later handlers are not called.
        val handler = handlers.value.find { it.isConfigured && it.onDeepLink(context, resolved) };
        if (handler != null) {
            for (l in listeners.value) {
                // Listeners receive the original URL, not the resolved one.
                l.onHandled(context, url);
            }
            return true;
        }
        return false;
    }
    /**
     * Checks to see if the URL can be handled and invokes handlers if so. Skips any RecursiveDeepLinkHandlers.
     */
    suspend fun onRecursiveDeepLink(context: DeepLinkContext, url: URL): Boolean {
        val resolved = resolveURL(url);
        // RecursiveDeepLinkHandlers are skipped here so a handler that calls back into this method
        // cannot select itself again.
        val handler = handlers.value.find { it !is RecursiveDeepLinkHandler && it.isConfigured && it.onDeepLink(context, resolved) };
        return handler != null
    }
}
