/*
 * Routes stories deep links for the listed hosts to a single listener. The init block registers
 * two path patterns; each handler pulls a cohort query value or a numeric id from the link and
 * returns the listener's Boolean result. A listener must be set before any link is dispatched,
 * because reading the property while it is unset throws.
 */
package landatro.red.stories.deeplink

import red.platform.http.QueryStringParser
import red.platform.http.query
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.deeplink.AbstractDeepLinkHandler
import kotlin.collections.firstOrNull

object StoriesDeepLinkHandler : AbstractDeepLinkHandler(
    listOf(
        "reader.example",
        "www.reader.example",
        "app.reader.example",
        "click.reader.example",
        "staging.reader.example",
        "publisher.example",
        "prayers",
        "stories",
        "guides",
        "blog.publisher.example",
        "web-assets.publisher.example",
        "org.forms.example",
        "help.publisher.example"
    )
) {

    private val _listener = AtomicReference<StoriesDeepLinkListener?>(null)
    var listener: StoriesDeepLinkListener
        get() = _listener.value ?: throw NullPointerException("listener not set")
        set(value) {
            _listener.setAssertTrue(value)
            configured = true
        }

    init {
        register("/stories") { context, _, uri ->
            val cohort = QueryStringParser.parse(uri.query)["cohort"]?.firstOrNull()
            listener.onCurrentStory(context, cohort)
        }

        // The pattern accepts an optional sign, so "/stories/-5" passes -5 to onStory. A number
        // too large for Int becomes null in toIntOrNull, and the handler then returns false
        // without calling the listener.
        register("/stories/([-+]?[0-9]+)") { context, matches, _ ->
            val id = matches.first().groupValues[1].toIntOrNull()
            id?.let { listener.onStory(context, it) } ?: false
        }

        freeze()
    }

}
