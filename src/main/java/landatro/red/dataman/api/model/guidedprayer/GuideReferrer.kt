/*
 * Lists the ways a guided prayer can be found, each carrying a JSON name and a numeric wire id.
 */
package landatro.red.dataman.api.model.guidedprayer

/*
How a guided prayer was discovered.
 */

enum class GuideReferrer(internal val serialName: String, internal val serialId: Int) {
    UNSUPPORTED_PLACEHOLDER("unsupported_placeholder", 0),

    UNKNOWN("unknown", 1),

    DEEPLINK("deeplink", 2),

    MOMENT("moment", 3),

    LANDING("landing", 4)
}
