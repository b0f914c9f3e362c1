/*
 * Callbacks that report paging state transitions, size changes, updated page contents and per-page
 * errors.
 */
package landatro.red.moments.util

interface PageListener<T> {
    fun onStateChange(oldState: PagingState, newState: PagingState)
    fun onSizeChanged(pageSize: Int, numPages: Int)
    fun onPageChanged(pageNum: Int, newPage: List<T>)
    fun onError(pageNum: Int, e: Exception)
}
