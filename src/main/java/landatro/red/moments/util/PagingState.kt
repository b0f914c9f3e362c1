/*
 * Three paging states, reported in pairs of old and new values through PageListener.onStateChange.
 */
package landatro.red.moments.util

enum class PagingState {
    Idle,
    Paging,
    Done
}
