/*
 * Lists where the giving form was reached from. Each entry carries a string for JSON and an int
 * for other formats.
 */
package landatro.red.dataman.api.model.giving

enum class GivingFormReferralSource(internal val serialName: String, internal val serialId: Int) {
    UNKNOWN("unknown", 0),
    MORE_SCREEN("more_screen", 1),
    GIVING_LANDING("giving_landing", 2),
    GIVING_CAUSES("giving_causes", 3),
    SCHEDULED_GIVING("scheduled_giving", 4),
    DEEP_LINK("deep_link", 5);
}
