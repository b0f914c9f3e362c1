package landatro.red.dataman.api.model.guidedprayer

/*
The specific types of modules of a guided prayer analytics.
 */

enum class GuidedPrayerAnalyticsModuleType(
    internal val serialName: String,
    internal val serialId: Int
) {

    /**
     * Default for a module action's type and the result for any unknown protobuf id, so keep it at
     * 0.
     */
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),

    TEXT("text", 1),

    OUTRO("outro", 2),

    USFM_TEXT("usfm_text", 3),

    PRAYER_LIST("prayer_list", 4)
}
