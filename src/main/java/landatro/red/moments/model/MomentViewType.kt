/*
 * Lists the moment kinds, each tagged with whether it can be fetched and, optionally, whether it
 * is deprecated.
 */
package landatro.red.moments.model

/**
 * The deprecated flag defaults to false, so only entries passing a second argument set it.
 */
enum class MomentViewType(val fetchable: Boolean, val deprecated: Boolean = false) {
    UNKNOWN(true),
    PLANS(false),
    FRIENDSHIP_MOMENT(true),
    DEFAULT_MOMENT(true),
    VOTD(false),
    HIGHLIGHT_MOMENT(true),
    BOOKMARK_MOMENT(true),
    PLAN_COMPLETE_MOMENT(true),
    PLAN_SEGMENT_MOMENT(true),
    PLAN_SUBSCRIBED_MOMENT(true),
    SYSTEM_MOMENT(true),
    NOTE_MOMENT(true),
    BANNER_RICH_MOMENT(false),
    BANNER_SIMPLE_MOMENT(false),
    IMAGE_MOMENT(true),
    PROFILE(false),
    DOWNLOAD_BIBLE(false),
    WELCOME(false),
    SET_LANGUAGE(false),
    ADD_FRIEND(false),
    FRIEND_CONNECT(false),
    FRIEND_SUGGESTED(false),
    VOTD_OFFER(false),
    VOTD_SET(false),
    BADGE_MOMENT(true),
    BADGE_PROGRESS(true),
    GUIDED_PRAYER(false),
    KIDS_STORIES(false),
    COMMUNITY_PLACEHOLDER(false),
    PRAYER_LIST(false),
    /**
     * STORIES is the only deprecated entry, and it is not fetchable.
     */
    STORIES(false, true)
}
