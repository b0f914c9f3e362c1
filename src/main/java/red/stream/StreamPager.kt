/*
 * Pages keys from the data source one cursor at a time and hands each page to StreamItems.
 * startFetchPage marks the page's slots as Paging. fetchPage then loads the page on the network
 * dispatcher, updates the sizes and stores the next cursor. It applies the page on the main
 * dispatcher and then asks the fetcher to load values. On failure it marks the slots Error, may
 * relaunch the same page and rethrows; either way it stops paging and calls finished.
 */
package red.stream

import kotlin.math.min

import red.platform.Log
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.setAssertTrue
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers

class StreamPager<C, K, V>(
    lock: Lock,
    private val state: StreamStateManager,
    private val fetcher: StreamItemFetcher<C, K, V>,
    private val dataSource: StreamDataSource<C, K, V>,
    items: StreamItems<C, K, V>,
    private val listener: StreamListener<C, K, V>
) : StreamIndexer(lock) {
    /**
     * Null before the first fetch and after the last page, so the first fetch passes a null
     * cursor.
     */
    private val nextPageCursor = AtomicReference<C?>(null)

    override val increment: Int
        get() = dataSource.pageSize

    override suspend fun fetch(
        mainDispatcher: CoroutineDispatchContext,
        bgDispatcher: CoroutineDispatchContext,
        networkDispatcher: CoroutineDispatchContext,
        startIndex: Int
    ) {
        @Suppress("UNCHECKED_CAST")
        startFetchPage(
            mainDispatcher,
            bgDispatcher,
            networkDispatcher,
            nextPageCursor.value as C,
            startIndex
        )
    }

    override fun fetchIfNeeded(
        mainDispatcher: CoroutineDispatchContext,
        backgroundDispatcher: CoroutineDispatchContext,
        networkDispatcher: CoroutineDispatchContext,
        startIndex: Int
    ): Boolean {
        // A source whose estimated size is zero is never paged.
        if (dataSource.estimatedSize == 0) return false
        return super.fetchIfNeeded(mainDispatcher, backgroundDispatcher, networkDispatcher, startIndex)
    }

    private val items: StreamItems<C, K, V>

    suspend fun startFetchPage(
        mainDispatcher: CoroutineDispatchContext,
        bgDispatcher: CoroutineDispatchContext,
        networkDispatcher: CoroutineDispatchContext,
        pageCursor: C,
        startIndex: Int
    ) {
        // Before the first page the size is still -1 or 0, so no slots are marked.
        if (items.size > 0) {
            for (index in startIndex until min(startIndex + dataSource.pageSize, items.size)) {
                items[index].setState(StreamItemState.Paging)
            }
        }
        fetchPage(mainDispatcher, bgDispatcher, networkDispatcher, pageCursor, startIndex)
    }

    private suspend fun fetchPage(
        mainDispatcher: CoroutineDispatchContext,
        bgDispatcher: CoroutineDispatchContext,
        networkDispatcher: CoroutineDispatchContext,
        pageCursor: C,
        startIndex: Int
    ) {
        state.startPaging()
        try {
            val page =
                CoroutineDispatchers.withContext(networkDispatcher) { dataSource.fetch(pageCursor) }

            dataSource.knownSize += page.keys.size
            // A null next cursor marks the last page, so the running known size becomes the exact
            // size; for example, three pages of 20 and then one of 5 give 65.
            val estimatedSize = if (page.nextPageCursor == null)
                dataSource.knownSize
            else
                dataSource.estimatedSize

            // Stored before onPageReady so that its done flag reflects this page's cursor.
            nextPageCursor.setAssertTrue(page.nextPageCursor)

            CoroutineDispatchers.withContext(mainDispatcher) {
                items.onPageReady(
                    startIndex,
                    estimatedSize,
                    page,
                    nextPageCursor.value == null
                )
            }
            fetcher.fetchIfNeeded(mainDispatcher, bgDispatcher, networkDispatcher, startIndex)
        } catch (ex: Exception) {
            Log.e("StreamPager", "Error fetching page", ex)
            for (index in startIndex until min(startIndex + dataSource.pageSize, items.size)) {
                items[index].setState(StreamItemState.Error)
            }
            // The retry is launched on the background dispatcher without being awaited, and the
            // exception is still rethrown.
            if (listener.onPagingError(pageCursor, ex)) {
                CoroutineDispatchers.launch(bgDispatcher) {
                    startFetchPage(
                        mainDispatcher,
                        bgDispatcher,
                        networkDispatcher,
                        pageCursor,
                        startIndex
                    )
                }
            }
            throw ex
        } finally {
            // Runs on success and on failure, so stopPaging always balances startPaging and
            // finished is always reached.
            state.stopPaging()
            finished(mainDispatcher, bgDispatcher, networkDispatcher)
        }
    }

    override fun isReadyToFetch(startIndex: Int): Boolean {
        return true
    }

    init {
        this.items = items
    }
}
