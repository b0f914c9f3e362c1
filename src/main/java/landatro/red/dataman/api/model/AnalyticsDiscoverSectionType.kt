/*
 * Lists discover section types, each paired with a kebab-case name and a numeric id. The ids run 0
 * to 13 in declaration order.
 */
package landatro.red.dataman.api.model

enum class AnalyticsDiscoverSectionType(internal val serialName: String, internal val serialId: Int) {
    /**
     * Unlike AnalyticsDevicePlatform, the names here differ from the constant names, so lookup by
     * constant name would not match them.
     */
    TEACHING_CLIPS("teaching-clips", 0),
    FEATURED_VIDEOS("featured-videos", 1),
    BECAUSE_YOU_READ_PLANS("because-you-read-plans", 2),
    TRENDING_PLANS("trending-plans", 3),
    FEATURED_PLANS("featured-plans", 4),
    FRIENDS_PLANS("friends-plans", 5),
    EMOTIONS("emotions", 6),
    DISCOVER_MORE("discover-more", 7),
    SEARCH_BAR("search-bar", 8),
    FEATURED_PODCASTS("featured-podcasts", 9),
    CONTINUE_LISTENING("continue-listening", 10),
    CHURCHES_MY_FRIENDS_ATTEND("churches-my-friends-attend", 11),
    CHURCHES_NEAR_ME("churches-near-me", 12),
    NEW_TO_FAITH_PLANS("new-to-faith-plans", 13),
}
