/*
 * Enumerates the five values a moment's system status can take.
 */
package landatro.red.moments.model

enum class MomentSystemStatus {
    Unknown,
    New,
    InReview,
    Approved,
    InAppropriate
}
