/*
 * Drives loading of a paged stream of items. The constructor wires a state manager, an item store,
 * an item fetcher and a pager around one shared lock, and start begins loading from index 0. Each
 * fetch request goes to the pager first, and the per-item fetcher runs only when the pager returns
 * false. The three coroutine contexts can be passed per call or taken from the companion defaults.
 */
package red.stream

import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.tasks.CoroutineDispatchContext

open class Stream<C : Any, K, V : Any>(
    dataSource: StreamDataSource<C, K, V>,
    listener: StreamListener<C, K, V>
) {
    /**
     * One lock shared by the state manager, fetcher and pager, so their state changes are
     * serialized together.
     */
    private val lock = Lock()
    private val stateManager = StreamStateManager(lock)
    private val items = StreamItems<C, K, V>(dataSource, listener)
    /**
     * Construction order matters: fetcher takes items and stateManager, and pager takes fetcher,
     * so each must be initialized first.
     */
    private val fetcher = StreamItemFetcher(lock, stateManager, dataSource, items, listener)
    private val pager = StreamPager(lock, stateManager, fetcher, dataSource, items, listener)

    init {
        freeze()
    }

    val state get() = stateManager.state

    companion object {
        /**
         * Default contexts are held privately, so only this companion reads them; start falls back
         * to them.
         */
        private val _mainDispatcher =
            AtomicReference<CoroutineDispatchContext>(CoroutineDispatchContext.Main)
        private val _backgroundDispatcher =
            AtomicReference<CoroutineDispatchContext>(CoroutineDispatchContext.Default)
        private val _networkDispatcher =
            AtomicReference<CoroutineDispatchContext>(CoroutineDispatchContext.Network)

        val mainDispatcher get() = _mainDispatcher.value

        val backgroundDispatcher get() = _backgroundDispatcher.value

        val networkDispatcher get() = _networkDispatcher.value
    }

    fun start(
        mainDispatcher: CoroutineDispatchContext = Companion.mainDispatcher,
        backgroundDispatcher: CoroutineDispatchContext = Companion.backgroundDispatcher,
        networkDispatcher: CoroutineDispatchContext = Companion.networkDispatcher
    ) {
        fetchIfNeeded(
            mainDispatcher = mainDispatcher,
            backgroundDispatcher = backgroundDispatcher,
            networkDispatcher = networkDispatcher,
            index = 0
        )
    }

    private fun fetchIfNeeded(
        mainDispatcher: CoroutineDispatchContext,
        backgroundDispatcher: CoroutineDispatchContext,
        networkDispatcher: CoroutineDispatchContext,
        index: Int
    ) {
        // A true result from the pager ends the call here and skips item fetching.
        if (
            pager.fetchIfNeeded(
                mainDispatcher,
                backgroundDispatcher,
                networkDispatcher,
                index
            )
        ) return
        fetcher.fetchIfNeeded(
            mainDispatcher = mainDispatcher,
            backgroundDispatcher = backgroundDispatcher,
            networkDispatcher = networkDispatcher,
            index = index
        )
    }

    override fun toString(): String {
        return "STATE: $state \n${super.toString()}"
    }
}
