/*
 * Routes URL paths on a fixed set of hosts to one PlansDeepLinkListener. The constructor hands the
 * host list to AbstractDeepLinkHandler, and init registers one path pattern per route. Each lambda
 * pulls ids and query flags out of the regex match and forwards them to the listener. Each lambda
 * then returns the listener's Boolean, or false when a captured id does not fit in an Int.
 */
package landatro.red.plans.deeplink

import red.platform.http.QueryStringParser
import red.platform.http.query
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.deeplink.AbstractDeepLinkHandler

object PlansDeepLinkHandler: AbstractDeepLinkHandler(
    listOf(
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
        "help.landatro.com"
    )
) {
    /**
     * Starts empty, so the listener must be assigned before any route fires.
     */
    private val _listener = AtomicReference<PlansDeepLinkListener?>(null)
    /**
     * Reading the listener while it is unset throws NullPointerException.
     */
    var listener
        get() = _listener.value ?: throw NullPointerException("listener not set")
        set(value) {
            // Stores the value through setAssertTrue, then flags the handler as configured.
            setAssertTrue(_listener, value)
            configured = true
        }

    init {
        // https://valneren.com/reading-plans
        register("/reading-plans") { context, _, _ -> listener.onPlans(context) }

        // https://valneren.com/my-plans
        register("/my-plans") { context, _, _ -> listener.onMyPlans(context) }

        // https://valneren.com/saved_plans
        register("/saved_plans") { context, _, _ -> listener.onSavedPlans(context) }

        // https://valneren.com/plan_finder?theme=health
        register("/plan_finder") { context, _, _ -> listener.onPlanFinder(context) }

        // https://valneren.com/reading-plans/44
        register("/reading-plans/([-+]?[0-9]+)") { context, paths, url ->
            val parts = paths.first().groupValues
            // A missing parameter yields null; otherwise only the first value counts, and
            // toBoolean is true only for "true" in any case. For example,
            // ?subscribe=TRUE&add_to_queue=no gives true and false.
            val parameters = QueryStringParser.parse(url.query)
            // https://valneren.com/reading-plans/173?add_to_queue=false&subscribe=false
            val subscribe = parameters["subscribe"]?.firstOrNull()?.toBoolean()
            val addToQueue = parameters["add_to_queue"]?.firstOrNull()?.toBoolean()
            // The first capture group is the plan id. A "+44" becomes 44, but an overflowing
            // 99999999999 gives null and the route returns false.
            listener.onPlan(context, parts[1].toIntOrNull() ?: return@register false, subscribe, addToQueue)
        }

        // https://valneren.com/reading-plans-collection/62
        register("/reading-plans-collection/([-+]?[0-9]+)") { context, paths, _ ->
            listener.onPlanCollection(context, paths.first().groupValues[1].toIntOrNull() ?: return@register false)
        }

        // https://valneren.com/reading-plans/108/day/2
        register("/reading-plans/([-+]?[0-9]+)/day/([-+]?[0-9]+)") { context, paths, _ ->
            val parts = paths.first().groupValues

            // Both numbers must parse; /reading-plans/108/day/2 calls onPlanDay with 108 and 2.
            listener.onPlanDay(context, parts[1].toIntOrNull() ?: return@register false,
                                  parts[2].toIntOrNull() ?: return@register false)
        }

        // Runs only after every route above has been registered.
        freeze()
    }
}
