/*
 * Base class for stream backends: subclasses load pages from a request and load individual items.
 * The sizing settings are kept in atomic integers so they can be read and changed from several
 * threads. The per-item fetch helper launches the item load on the network context and tags the
 * result or the failure with the item's index.
 */
package red.stream

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Deferred
import red.platform.http.RequestManager
import red.platform.threads.value
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers

abstract class StreamDataSource<C, K, V> {
    private val _fetchBatchSize = AtomicInteger(5)
    private val _estimatedSize = AtomicInteger(-1)
    private val _knownSize = AtomicInteger(0)
    /**
     * Starts at 10 items when RequestManager.staging is set, and at 25 otherwise.
     */
    private val _pageSize = AtomicInteger(if (RequestManager.staging) 10 else 25)

    var pageSize: Int
        get() = _pageSize.value
        set(size) {
            _pageSize.value = size
            // Update the fetch batch size if necessary
            if (size < fetchBatchSize) {
                fetchBatchSize = size
            }
        }

    var estimatedSize: Int
        get() = _estimatedSize.value
        set(size) {
            _estimatedSize.value = size
        }

    var knownSize: Int
        get() = _knownSize.value
        internal set(size) {
            _knownSize.value = size
        }

    /**
     *  Amount of individual item requests to make at once. This must not be any higher than the page size.
     */
    var fetchBatchSize: Int
        get() = _fetchBatchSize.value
        set(size) {
            require(size <= pageSize) { "The batch size must be smaller or equal to the page size" }
            _fetchBatchSize.value = size
        }

    open fun fetch(
        networkDispatcher: CoroutineDispatchContext,
        index: Int,
        item: StreamItem<K, V>
    ): Deferred<Pair<Int, V>> {
        return CoroutineDispatchers.async(networkDispatcher) {
            try {
                // The index travels with the value, and is also wrapped into any failure, so
                // callers can tell which item each result belongs to.
                index to fetch(item)
            } catch (e: Exception) {
                throw StreamException(index, e)
            }
        }
    }

    /**
     * Fetch a page of streamed items.
     */
    abstract suspend fun fetch(request: C): StreamPage<C, K>

    /**
     * Fetch a streamed item.
     */
    protected abstract suspend fun fetch(item: StreamItem<K, V>): V
}
