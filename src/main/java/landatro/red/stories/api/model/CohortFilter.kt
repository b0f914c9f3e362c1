/*
 * Cohort filter values, each with a JSON name and a numeric protobuf id.
 */
package landatro.red.stories.api.model

enum class CohortFilter(internal val serialName: String, internal val serialId: Int) {
    UNKNOWN("unknown", 0),
    ALL("*", 1),
    ADULT("adult", 2),
    TWEEN("tween", 3),
}
