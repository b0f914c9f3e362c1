/*
 * Phases a stream passes through while paging keys and fetching values.
 */
package red.stream

enum class StreamState {
    Idle,
    Paging,
    Fetching,
    PagingAndFetching,
    Done
}
