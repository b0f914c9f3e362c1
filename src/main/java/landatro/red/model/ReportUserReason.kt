/*
 * Reasons for reporting a user, each paired with the lowercase string used as its API name.
 */
package landatro.red.model

enum class ReportUserReason(val apiName: String) {
    UNKNOWN("unknown"),
    FAKE_OR_MISLEADING("fake_or_misleading"),
    INAPPROPRIATE_LANGUAGE("inappropriate_language"),
    INAPPROPRIATE_BEHAVIOR("inappropriate_behavior"),
    SUSPICIOUS_BEHAVIOR("suspicious_behavior"),
    HARASSMENT("harassment"),
    THREATENED_HARM("threatened_harm"),
    /**
     * Separate from UNKNOWN, with its own API name.
     */
    UNKNOWN_PERSON("unknown_person");
}
