/*
 * Routes achievement deep links on the listed hosts to a listener. The init block registers five
 * path patterns. Each handler reads the numbers captured by its regex, passes them to the matching
 * listener method and returns that method's result. freeze() runs after the last registration. The
 * listener must be assigned before any link is dispatched, because reading it while unset throws,
 * and assigning it also sets configured.
 */
package landatro.red.achievements.deeplink

import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.deeplink.AbstractDeepLinkHandler

object AchievementsDeepLinkHandler : AbstractDeepLinkHandler(
        hosts = listOf(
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
                "forms.partner.example",
                "help.publisher.example"
        )
) {

    init {
        register("/badges") { context, _, _ ->
            listener.onViewAchievements(context)
        }

        register("/badges/([-+]?[0-9]+)") { context, match, _ ->
            val achievementId = match.first().groupValues[1].toIntOrNull() ?: return@register false
            listener.onViewAchievement(context, achievementId)
        }

        register("/users/([-+]?[0-9]+)/badges") { context, match, _ ->
            val userId = match.first().groupValues[1].toIntOrNull() ?: return@register false
            listener.onViewUsersAchievements(context, userId)
        }

        register("/users/([-+]?[0-9]+)/badges/([-+]?[0-9]+)") { context, match, _ ->
            val vals = match.first().groupValues
            val userId = vals[1].toIntOrNull() ?: return@register false
            // If either id does not fit in an Int, the link is left unhandled.
            val achievementId = vals[2].toIntOrNull() ?: return@register false
            listener.onViewUsersAchievement(context, userId, achievementId)
        }

        register("/users/([-+]?[0-9]+)/badges/([-+]?[0-9]+)/award") { context, match, _ ->
            val vals = match.first().groupValues
            val userId = vals[1].toIntOrNull() ?: return@register false
            val achievementId = vals[2].toIntOrNull() ?: return@register false
            listener.onViewUsersAchievementAward(context, userId, achievementId)
        }

        freeze()
    }

    /**
     * Holds null until listener is first assigned.
     */
    private val _listener = AtomicReference<AchievementsDeepLinkListener?>(null)
    var listener: AchievementsDeepLinkListener
        get() = _listener.value ?: throw NullPointerException("listener not set")
        set(value) {
            _listener.setAssertTrue(value)
            configured = true
        }
}
