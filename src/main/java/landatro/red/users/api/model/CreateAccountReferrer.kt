/*
 * Lists the referrer values, each with a lowercase serialName and an integer serialId used by
 * CreateAccountReferrerSerializer. Every serialName is the constant name in lowercase, which the
 * JSON decoder depends on when it uppercases input and calls valueOf. Ids run from 0 to 35 in
 * declaration order with no gaps.
 */
package landatro.red.users.api.model

/**
 * Indicates what screen or part of the app the user was on when they were prompted to create an account
 */
enum class CreateAccountReferrer(
    internal val serialName: String,
    internal val serialId: Int,
) {
    UNKNOWN("unknown", 0),
    FIRST_RUN("first_run", 1),
    SUBSCRIBE_NOTIFICATIONS("subscribe_notifications", 2),
    VOTD_SUBSCRIBE("votd_subscribe", 3),
    PROFILE_SCREEN("profile_screen", 4),
    SETTINGS_SCREEN("settings_screen", 5),
    MORE_SCREEN("more_screen", 6),
    PLANS_SCREEN("plans_screen", 7),
    SINGLE_MOMENT_TYPE_SCREEN("single_moment_type_screen", 8),
    READER_NOTE("reader_note", 9),
    READER_BOOKMARK("reader_bookmark", 10),
    READER_HIGHLIGHT("reader_highlight", 11),
    READER_IMAGE("reader_image", 12),
    READER_PRAY("reader_pray", 13),
    OFFLINE_DOWNLOAD("offline_download", 14),
    CREATE_IMAGE("create_image", 15),
    SAVE_IMAGE("save_image", 16),
    SAVE_EVENT("save_event", 17),
    SAVE_PLAN("save_plan", 18),
    START_PLAN("start_plan", 19),
    DEEP_LINK("deep_link", 20),
    YEAR_REVIEW("year_review", 21),
    STORY_PRAY("story_pray", 22),
    STORY_NOTE("story_note", 23),
    STORY_SAVE_PLAN("story_save_plan", 24),
    STORY_SAVE_IMAGE("story_save_image", 25),
    ADD_PRAYER("add_prayer", 26),
    PRAYER_LIST("prayer_list", 27),
    GIVING("giving", 28),
    ADD_FRIEND("add_friend", 29),
    FAILED_AUTH("failed_auth", 30),
    WIDGET("widget", 31),
    ONBOARDING("onboarding", 32),
    GUEST_PLAN_PROMPT("guest_plan_prompt", 33),
    JOIN_ORGANIZATION("join_organization", 34),
    /**
     * Adding a constant here also needs a matching branch in the serializer's integer when, or
     * non-JSON decoding of its id throws even though JSON decoding works.
     */
    WELCOME_GUIDE("welcome_guide", 35)
}
