/*
 * Exposes a list addressed by item index whose items come from a PageDataSource in fixed-size
 * pages, and reports state, size and page changes to a PageListener. Reading an item through get
 * recenters a window of collected pages with moveTo. When the item is fetchable and near the end
 * of its page, get also asks fetchPage to load the next page. Fetches run one at a time under
 * fetchLock and drive the Idle, Paging and Done states. Each page in the window is observed as a
 * Flow, and new contents are swapped into the shared pages map on the main dispatcher.
 */
package landatro.red.moments.util

import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import red.platform.Log
import red.platform.LogLevel
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.decr
import red.platform.threads.freeze
import red.platform.threads.incr
import red.platform.threads.newLockOwner
import red.platform.threads.set
import red.platform.threads.value
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers

class PagedList<T>(
    private val dataSource: PageDataSource<T>,
    private val listener: PageListener<T>,
    coroutineContext: CoroutineContext,
    private val fetchDispatchContext: CoroutineDispatchContext,
    private val pageDispatchContext: CoroutineDispatchContext)
{
    private val _state = AtomicReference(PagingState.Idle)
    /**
     * -1 means the total is not yet known; updateSize only raises it, and setState sets it to 0 on
     * Done if it is still unknown.
     */
    private val _size = AtomicInteger(-1)
    private val pages = AtomicReference(mapOf<Int, List<T>>())
    /**
     * Starts a full buffer away from page 0 so that the first moveTo(0) passes its half-buffer
     * threshold and starts collecting.
     */
    private val currentPageIndex = AtomicInteger(-dataSource.getMaxPageBuffer())
    /**
     * Collectors for the pages in the current window; moveTo cancels and replaces them as a group.
     */
    private val activeFlows = AtomicReference(emptyList<Deferred<Unit>>())
    /**
     * In-flight fetch count: the first fetch to start sets Paging, and the last one to finish sets
     * Idle or Done.
     */
    private val activeFetches = AtomicInteger(0)
    /**
     * Highest page index passed on by fetchPage so far; it only grows, so each page is fetched at
     * most once.
     */
    private val maxFetchablePageIndex = AtomicInteger(-1)
    /**
     * Highest item index seen that the data source reports as fetchable; get prefetches only past
     * it.
     */
    private val lastFetchableItem = AtomicInteger(0)
    private val fetchLock = SuspendedLock()
    private val pageLock = SuspendedLock()

    private val scope = CloseableCoroutineScope(SupervisorJob() + coroutineContext)

    val state: PagingState
        get() = _state.value

    val size: Int
        get() = (_size.value.takeIf { it != -1 } ?: 0) + if (state != PagingState.Done) 1 else 0

    init {
        moveTo(0)
        fetchPage(0)
        freeze()
    }

    fun close() {
        activeFlows.set(emptyList())
        pages.set(emptyMap())
        scope.close()
    }

    operator fun get(index: Int): T? {
        if (Log.level == LogLevel.DEBUG) {
            Log.d("PagedList", "get($index)")
        }
        // With a page size of 20, index 47 maps to page 2, offset 7; if that page is not cached,
        // null is returned.
        val pageIndex = index / dataSource.getPageSize()
        moveTo(pageIndex)
        val page: List<T> = pages.value[pageIndex] ?: listOf()
        val offsetIndex = index % dataSource.getPageSize()
        val item = page.getOrNull(offsetIndex)
        if (item != null) {
            val lastFetchableIndex = lastFetchableItem.value
            if (index > lastFetchableIndex &&
                dataSource.isFetchable(item)
            ) {
                lastFetchableItem.value = index
                if (Log.level == LogLevel.DEBUG) {
                    Log.d("PagedList","Page size: ${dataSource.getPageSize()}")
                    Log.d("PagedList","Last fetchable index: $index -> $offsetIndex")
                }
                // Counts the slots left in the page from this item on; 3 or fewer, such as offset
                // 18 of 20, triggers prefetching.
                val fetchableDiff = dataSource.getPageSize() - offsetIndex
                if (Log.level == LogLevel.DEBUG) {
                    Log.d("PagedList","Last fetchable diff: $fetchableDiff")
                }
                if (fetchableDiff <= 3) {
                    val maxFetchable = maxFetchablePageIndex.value
                    val start = maxFetchable.takeIf { it > -1 } ?: 0
                    val end = maxFetchable.takeIf { it == -1 } ?: pageIndex
                    if (Log.level == LogLevel.DEBUG) {
                        Log.d("PagedList","Pages: $start -> $end")
                    }
                    // Prefetches one page past the current one; with no fetch started yet (max
                    // index -1), the range is 0..0.
                    for (page in start..end + 1) {
                        // fetchPage skips indices up to maxFetchablePageIndex, so with a max of 0
                        // on page 0 only page 1 is requested.
                        fetchPage(page)
                    }
                }
            }
        }
        return item
    }

    // Keeps only the pages within half the buffer around the new index and recollects them
    private fun moveTo(index: Int) {
        val maxPageBuffer = dataSource.getMaxPageBuffer()
        val diff = abs(index - currentPageIndex.value)
        // Recenters only after moving at least half a buffer, so small moves keep the current
        // collectors.
        if (diff >= maxPageBuffer / 2) {
            currentPageIndex.value = index
            // With a buffer of 6 and index 5, the window is pages 2 to 7.
            val begin = index - (maxPageBuffer / 2)
            val end = index + (maxPageBuffer / 2)
            val pagesMap = pages.value.toMutableMap()
            for (page in 0 until begin) {
                pagesMap.remove(page)
            }
            pagesMap.keys.removeAll { it >= end }
            pages.set(pagesMap)

            // Every old collector is cancelled, even for pages still in the new window, and the
            // loop below starts them again.
            activeFlows.value.forEach { job ->
                job.cancel()
            }
            val newFlows = mutableListOf<Deferred<Unit>>()
            for (page in begin until end) {
                // Window positions below zero near the start are skipped.
                if (page >= 0) {
                    newFlows.add(collectPageAsync(page))
                }
            }
            newFlows.freeze()
            activeFlows.set(newFlows)
        }
    }

    private fun setState(state: PagingState) {
        val oldState = _state.value
        _state.set(state)
        listener.onStateChange(oldState, state)
        // Reaching Done with no non-empty page seen settles the size at 0.
        if (state == PagingState.Done && _size.value == -1) {
            _size.value = 0
            listener.onSizeChanged(0, 0)
        }
    }

    private fun fetchPage(index: Int) {
        // Indices at or below the highest page already requested are ignored.
        if (index > maxFetchablePageIndex.value) {
            if (Log.level == LogLevel.DEBUG) {
                Log.d("PagedList", "fetchPage($index)")
            }
            maxFetchablePageIndex.value = index
            if (activeFetches.incr() == 1) {
                setState(PagingState.Paging)
            }
            scope.launch {
                try {
                    CoroutineDispatchers.withContext(fetchDispatchContext) {
                        // The lock makes fetches run one after another even when several are
                        // launched together.
                        fetchLock.withLock(newLockOwner()) {
                            var hasMore = true
                            try {
                                // A null result means there are no more pages, which leads to Done
                                // if this is the last running fetch.
                                hasMore = dataSource.fetchPage(index) != null
                            } catch (err: Exception) {
                                Log.e("PagedList", "Error during page fetch", err)
                                err.freeze()
                                CoroutineDispatchers.withMain { listener.onError(index, err) }
                            } finally {
                                // Only the fetch that brings the count to zero sets the final
                                // state, and it uses its own result.
                                if (activeFetches.decr() == 0) {
                                    CoroutineDispatchers.withMain {
                                        setState(if (hasMore) {
                                            PagingState.Idle
                                        } else {
                                            PagingState.Done
                                        })
                                    }
                                }
                            }
                        }
                    }
                } catch (err: Exception) {
                    Log.e("PagedList", "Error during page fetch", err)
                }
            }
        }
    }

    /**
     * Compares page contents element by element; two nulls count as equal, and a single null never
     * does.
     */
    private fun isEqual(value1: List<T>?, value2: List<T>?): Boolean {
        if (value1 != null && value2 != null) {
            return value1.size == value2.size &&
                (0 until value1.size).all {
                    value1[it] == value2[it]
                }
        } else {
            return (value1 == null && value2 == null)
        }
    }

    private fun updateSize(page: List<T>, pageIndex: Int) {
        if (page.isNotEmpty()) {
            // Page 3 holding 5 items at a page size of 20 gives 65; smaller values never shrink
            // the size.
            val size = dataSource.getPageSize() * pageIndex + page.size
            if (size > _size.value) {
                _size.value = size
                listener.onSizeChanged(pageIndex, size)
            }
        }
    }

    private fun collectPageAsync(pageIndex: Int): Deferred<Unit> = scope.async {
        try {
            CoroutineDispatchers.withContext(pageDispatchContext) {
                if (Log.level == LogLevel.DEBUG) {
                    Log.d("PagedList", "collectPageAsync($pageIndex)")
                }
                val page: Flow<List<T>> = dataSource.getPage(pageIndex)
                // pageLock is shared by all collectors, so updates from different pages are
                // applied one at a time.
                page.collect { newPageList ->
                    pageLock.withLock(newLockOwner()) {
                        if (!isEqual(pages.value[pageIndex], newPageList)) {
                            // The map is copied and then replaced, not changed in place, so
                            // readers of pages.value see either the old map or the new one.
                            val newPages: MutableMap<Int, List<T>> = pages.value.toMutableMap()
                            newPageList.freeze()
                            newPages[pageIndex] = newPageList
                            newPages.freeze()
                            // The new map, the listener call and the size update all run together
                            // on the main dispatcher.
                            CoroutineDispatchers.withMain {
                                pages.set(newPages)
                                listener.onPageChanged(pageIndex, newPageList)
                                updateSize(newPageList, pageIndex)
                            }
                        } else {
                            // Unchanged content still goes through updateSize, which does nothing
                            // unless it raises the size.
                            updateSize(newPageList, pageIndex)
                        }
                    }
                }
            }
        } catch (err: Exception) {
            Log.e("PagedList", "Error during page collection", err)
        }
    }
}
