/*
 * Enumerates referrer values, each with a lowercase text name and an integer id, which
 * PlanSubscribeReferrerSerializer uses as the JSON and non-JSON wire forms.
 */
package landatro.red.users.api.model

/**
 * The serializer relies on serialName being the constant name in lowercase and on serialId
 * matching its hand-written table; ids run 0 to 19 with no gaps.
 */
public enum class PlanSubscribeReferrer(internal val serialName: String, internal val serialId: Int ) {
    UNKNOWN("unknown", 0),
    FEATURED("featured", 1),
    BROWSE("browse", 2),
    MOMENT("moment", 3),
    SAVED_FOR_LATER("saved_for_later", 4),
    EVENT("event", 5),
    DISCOVER("discover", 6),
    DISCOVER_SEARCH("discover_search", 7),
    PLAN_FINDER_HOME_MY_PLANS("plan_finder_home_my_plans", 8),
    PLAN_FINDER_DISCOVER("plan_finder_discover", 9),
    FRIENDS_PLANS("friends_plans", 10),
    COMPLETED_PLANS("completed_plans", 11),
    DEEP_LINK("deep_link", 12),
    SUBSCRIPTION("subscription", 13),
    INVITATION("invitation", 14),
    RELATED_TO_PLAN("related_to_plan", 15),
    RELATED_TO_VERSE("related_to_verse", 16),
    ONBOARDING("onboarding", 17),
    GUEST_PROMPT("guest_prompt", 18),
    CHURCH_PROFILE_FEATURED("church_profile_featured", 19)
}
