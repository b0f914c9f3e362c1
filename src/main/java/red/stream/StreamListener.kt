/*
 * Callbacks for size, page, end-of-paging and error events; a true onPagingError result makes the
 * pager retry.
 */
package red.stream

interface StreamListener<C, K, V> {
    fun onSizeChanged()
    fun onPageReady(startIndex: Int)
    fun onDonePaging()
    fun onPagingError(cursor: C, exception: Exception): Boolean
    fun onFetchError(exception: Exception)
    fun onItemsFetched(items: List<StreamItem<K, V>>)
}
