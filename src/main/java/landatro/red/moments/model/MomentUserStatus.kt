/*
 * Lists the statuses a moment can have, starting with Unknown.
 */
package landatro.red.moments.model

enum class MomentUserStatus {
    Unknown,
    Draft,
    Private,
    Public,
    Friends
}
