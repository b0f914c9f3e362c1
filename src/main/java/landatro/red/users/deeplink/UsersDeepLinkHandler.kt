/*
 * Sends account-related deep links (donate, sign-up, sign-in) on a fixed list of hosts to one
 * UsersDeepLinkListener supplied by the app. The init block registers each path once. Each handler
 * reads the listener only when it runs, so the listener must be assigned before any link is
 * dispatched, or the handler throws.
 */
package landatro.red.users.deeplink

import red.platform.http.QueryStringParser
import red.platform.http.query
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.deeplink.AbstractDeepLinkHandler

public object UsersDeepLinkHandler : AbstractDeepLinkHandler(
    hosts = listOf(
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
    )
) {
    private val _listener = AtomicReference<UsersDeepLinkListener?>(null)

    /**
     * Reading this before it has been assigned throws NullPointerException instead of returning
     * null. Assigning it stores the value in the atomic reference and sets configured.
     */
    public var listener: UsersDeepLinkListener
        get() = _listener.value
            ?: throw NullPointerException("listener not set")
        set(value) {
            _listener.setAssertTrue(value)

            configured = true
        }

    init {
        register("/donate") { context, _, url ->
            val campaign = QueryStringParser.parse(url.query)["campaign"]?.firstOrNull()
            listener.onDonate(context, campaign)
        }

        // The hyphen and underscore spellings are separate paths sent to different listener
        // methods, so /sign-up and /sign_up do not share a handler.
        register("/sign-up") { context, _, _ ->
            listener.onSignUp(context)
        }
        register("/sign_up") { context, _, _ ->
            listener.onSignUpOld(context)
        }
        register("/sign_up_facebook") { context, _, _ ->
            listener.onSignUpFB(context)
        }
        register("/sign-in") { context, _, _ ->
            listener.onSignIn(context)
        }
        register("/sign_in") { context, _, _ ->
            listener.onSignInOld(context)
        }

        // This runs after every register call, so all routes are added before it.
        freeze()
    }
}
