/*
 * Loads item values into a stream in batches as the concrete StreamIndexer. fetchIfNeeded only
 * goes ahead for items in Pending or Error state, and dispatch launches fetch on the background
 * dispatcher with the batch's start index. fetch requests each eligible item in the batch, awaits
 * the results in order, stores values or Error states, and then notifies the listener on the main
 * dispatcher. startFetching and stopFetching bracket every batch, and finished releases the
 * indexer so that a queued index can be fetched next.
 */
package red.stream

import kotlin.math.min

import kotlinx.coroutines.Deferred

import red.platform.Log
import red.platform.threads.Lock
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers

/**
 * The class which loads items into a Stream
 *
 */
class StreamItemFetcher<C, K, V>(
    lock: Lock,
    private val state: StreamStateManager,
    private val dataSource: StreamDataSource<C, K, V>,
    private val items: StreamItems<C, K, V>,
    private val listener: StreamListener<C, K, V>
) : StreamIndexer(lock){

    /**
     * The data source's batch size sets the step that dispatch uses to claim batches and queue
     * later ones.
     */
    override val increment: Int
        get() = dataSource.fetchBatchSize

    /**
     * Refusing other states makes fetchIfNeeded return only whether this index is the one being
     * fetched now.
     */
    override fun isReadyToFetch(index: Int): Boolean {
        return when(items.get(index).state)
        {
            StreamItemState.Pending -> true
            StreamItemState.Error -> true
            else -> false
        }
    }

    override suspend fun fetch(mainDispatcher: CoroutineDispatchContext, backgroundDispatcher: CoroutineDispatchContext, networkDispatcher: CoroutineDispatchContext, index: Int) {
        state.startFetching()
        //Fetch any items that need data fetched
        val deferredFetches = mutableListOf<Deferred<Pair<Int, V>>>()

        // Clamps the batch end to the list size; for example, start 40, batch 20 and size 50 give
        // items 40 to 49.
        val max = min(index + dataSource.fetchBatchSize, items.size)
        try {
            for (index in index until max) {
                val item = items.get(index)
                when (item.state) {
                    StreamItemState.Ready,
                    StreamItemState.Loading,
                    StreamItemState.Paging,
                    StreamItemState.NeedsPage -> {
                        continue
                    }
                    else -> {
                        // Marking the item Loading before its request starts keeps a later pass
                        // over this range from requesting it again.
                        item.setState(StreamItemState.Loading)
                        deferredFetches.add(dataSource.fetch(networkDispatcher, index, item))
                    }
                }
            }

            val dispatchedFetchData:List<Pair<Pair<Int, V>?, Throwable?>>
            //Results of the fetch, this code should be queued to the background dispatcher as awaiting should not happen on the main thread
            dispatchedFetchData = deferredFetches.map {
                try {
                    Pair(it.await(), null as Throwable?)
                } catch (e: Throwable) {
                    Pair(null as Pair<Int, V>?, e)
                }
            }

            //Items whose state changed and need refreshing
            val itemsToRefresh = arrayListOf<StreamItem<K, V>>()

            //Process the data fetch results
            dispatchedFetchData.forEach { (success, fail) ->
                success?.also { (index, value) ->
                    items.get(index).also {
                        it.setValue(value)
                        itemsToRefresh.add(it)
                    }
                }

                fail?.also { error ->
                    Log.e("StreamItemFetcher", "Error fetching item", error)
                    (error as? StreamException)?.also {
                        // Only a StreamException with an index other than -1 marks an item Error;
                        // other failures are only logged, and the item stays Loading.
                        val index = it.index
                        if (index != -1) {
                            val item = items.get(index)
                            item.setState(StreamItemState.Error)
                            itemsToRefresh.add(item)
                        }
                    }
                }
            }

            CoroutineDispatchers.launch(mainDispatcher) {
                //Notify the listener
                listener.onItemsFetched(itemsToRefresh)
            }
        } catch (e: Exception) {
            // Reached on failures outside the per-item awaits, such as from items.get or
            // dataSource.fetch; every index in the range is then set to Error, whatever its prior
            // state.
            Log.e("StreamItemFetcher", "Error fetching items", e)

            //Set all items in the batch to error
            for (index in index until max) {
                items.get(index).setState(StreamItemState.Error)
            }

            CoroutineDispatchers.launch(mainDispatcher) {
                //Notify the listener
                listener.onFetchError(e)
            }

        } finally {
            // Running this in finally means finished always clears working; otherwise no later
            // batch could be dispatched.
            state.stopFetching()
            finished(mainDispatcher, backgroundDispatcher, networkDispatcher)
        }
    }
}
