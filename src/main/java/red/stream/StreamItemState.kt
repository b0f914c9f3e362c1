/*
 * Load states a StreamItem moves through, beginning at NeedsPage.
 */
package red.stream

enum class StreamItemState{
    NeedsPage,
    Paging,
    Pending,
    Loading,
    Ready,
    Error
}
