/*
 * Routes Bible deep links on the listed hosts to a listener supplied at run time. Each registered
 * pattern takes values from path groups or the query string and hands them to the listener. The
 * listener's Boolean answer becomes the route's result. The listener is kept in an atomic
 * reference and set after init, which ends by freezing the object.
 */
package landatro.red.bible.deeplink

import red.platform.http.QueryStringParser
import red.platform.http.URL
import red.platform.http.query
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.deeplink.AbstractDeepLinkHandler

public object BibleDeepLinkHandler : AbstractDeepLinkHandler(listOf(
        "valneren.com",
        "www.valneren.com",
        "app.valneren.com",
        "click.valneren.com",
        "staging.valneren.com",
        "landatro.com",
        "prayers",
        "stories",
        "guides",
        "blog.landatro.com",
        "web-assets.landatro.com",
        "lifechurch.formstack.com",
        "help.landatro.com",
)) {
    private val _listener = AtomicReference<BibleDeepLinkListener?>(null)
    /**
     * Reading this before a listener is set throws, so one must be assigned before any link is
     * handled.
     */
    public var listener: BibleDeepLinkListener
        get() = _listener.value ?: throw NullPointerException("listener not set")
        set(value) {
            _listener.setAssertTrue(value)
            isConfigured = true
        }

    init {
        register("/bible") { context, _, url: URL ->
            val query: Map<String, List<String>> = QueryStringParser.parse(url.query)
            val usfm = query["usfm"]?.firstOrNull()
            // Only the first value of a repeated parameter is used. A non-numeric versionId such
            // as "abc" becomes null.
            val versionId = query["versionId"]?.firstOrNull()?.toIntOrNull()
            val reference = query["reference"]?.firstOrNull()
            listener.onBible(context, usfm, versionId, reference)
        }
        register("/bible/([-+]?[0-9]+)/(.*)") { context, result, _: URL ->
            val match = result.first()
            val versionId: Int? = match.groupValues[1].toIntOrNull()
            val verse = match.groupValues[2]
            // A number too large for Int, such as 99999999999, parses to null, so the route
            // returns false without calling the listener.
            versionId != null && listener.onBibleReference(context, versionId, verse)
        }
        register("/bible/(.*)") { context, result, url: URL ->
            val match = result.first()
            val query: Map<String, List<String>> = QueryStringParser.parse(url.query)
            val reference = query["reference"]?.firstOrNull()
            val verse = match.groupValues[1]
            listener.onBibleReferenceUsfmOnly(context, verse, reference)
        }
        freeze()
    }
}
