package red.stream

import java.util.concurrent.atomic.AtomicInteger

import red.platform.threads.Lock
import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.platform.threads.value
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchContext
import red.tasks.CoroutineDispatchers

/**
 * Handles the synchronization issues with scheduling serialized async tasks on background threads
 */
abstract class StreamIndexer(private val lock: Lock) {
    /**
     * Guarded by lock on every write; while true, new requests are queued in pendingIndexes
     * instead of dispatched.
     */
    private val working = AtomicReference<Boolean>(false)
    /**
     * First index not yet claimed by a fetch; each dispatch advances it by one batch (increment).
     */
    private val nextIndex = AtomicInteger(0)
    private val pendingIndexes = AtomicReference<Set<Int>>(emptySet())
    /**
     * Index of the running fetch, or -1 when idle, so callers can tell their index is already
     * loading.
     */
    private val currIndex = AtomicInteger(-1)

    protected abstract fun isReadyToFetch(index: Int): Boolean
    protected abstract val increment: Int

    protected abstract suspend fun fetch(mainDispatcher: CoroutineDispatchContext, backgroundDispatcher: CoroutineDispatchContext, networkDispatcher: CoroutineDispatchContext, index:Int)

    /**
     * Must be called exactly once per fetch, after it ends, or working stays true and nothing else
     * is ever dispatched.
     */
    protected fun finished(mainDispatcher: CoroutineDispatchContext, backgroundDispatcher: CoroutineDispatchContext, networkDispatcher: CoroutineDispatchContext) {
        lock.withLock {
            working.setAssertTrue(false)
            currIndex.value = -1
        }
        //If we have a queued index try fetching it next
        pendingIndexes.value.lastOrNull()?.also {
            fetchIfNeeded(mainDispatcher, backgroundDispatcher, networkDispatcher, it)
        }
    }

    open fun fetchIfNeeded(mainDispatcher: CoroutineDispatchContext, backgroundDispatcher: CoroutineDispatchContext, networkDispatcher: CoroutineDispatchContext, index: Int):Boolean {
        // Not fetchable now, so report true only if this exact index is the one loading.
        if (!isReadyToFetch(index)) return currIndex.value == index
        // Indices below nextIndex were already claimed unless still pending, so they are not
        // fetched again.
        return if (index >= nextIndex.value || pendingIndexes.value.contains(index)) {
            if (!working.value)
                dispatch(mainDispatcher, backgroundDispatcher, networkDispatcher, index)
            else {
                //If the index is not pending add it as a pending index
                if (!pendingIndexes.value.contains(index))
                    lock.withLock {
                        pendingIndexes.setAssertTrue(pendingIndexes.value + index)
                    }
                false
            }
        } else currIndex.value == index
    }

    private fun dispatch(mainDispatcher: CoroutineDispatchContext, backgroundDispatcher: CoroutineDispatchContext, networkDispatcher: CoroutineDispatchContext, index: Int):Boolean{
        val batchStart:Int
        lock.withLock {
            // Rechecked under the lock because working was read unlocked in fetchIfNeeded and
            // another caller may have won.
            if (working.value) return false
            //If the loading index is pending remove it
            if (pendingIndexes.value.contains(index))
                pendingIndexes.setAssertTrue(pendingIndexes.value - index)
            //If the current index has already been fetched, return
            batchStart = nextIndex.value
            if (index < batchStart) return false
            // Claims exactly one batch from batchStart even when index is further ahead; the gap is
            // queued below.
            nextIndex.value = batchStart + increment
            //Remember the requested index while the fetch is running
            currIndex.value = index
            // With nextIndex 0, increment 10 and index 25, batch 0 is fetched and 10 and 20 become
            // pending; 30 is not, as 30 > 25.
            var pendingIndex = batchStart + increment
            while(pendingIndex <= index) {
                //Add any indices between current and next to the pending list
                pendingIndexes.setAssertTrue(pendingIndexes.value + pendingIndex)
                pendingIndex+=increment
            }
            working.setAssertTrue(true)
        }
        //The dispatch may not begin immediately, so we don't block
        CoroutineDispatchers.launch(backgroundDispatcher){
            // Uses the start of the claimed batch, not the requested index.
            fetch(mainDispatcher, backgroundDispatcher, networkDispatcher, batchStart)
        }

        return true

    }
}
