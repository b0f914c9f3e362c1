package red.listeners

import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchers
import red.tasks.assertMainThread

/**
 * Listeners are held weakly. Add and remove swap in a whole new list under the lock. Notification
 * reads without the lock and must run on the main thread.
 */
class Listeners<T: Any> {

    private val lock = Lock()

    private val _listeners = AtomicReference<List<ListenerRecord<T>>>(emptyList())

    fun addListener(listener: T) {
        lock.withLock {
            listener.freeze()
            val oldRecords = _listeners.value

            // Matches by identity, not equals. Adding the same instance twice leaves one entry,
            // moved to the end, and released records are pruned too.
            val recordsToRemove = oldRecords.filter { it.listener == null || it.listener === listener }
            // Builds a new list rather than mutating, so anyone iterating the old list never sees
            // it change.
            val newRecords = oldRecords - recordsToRemove + newListenerRecord(listener)

            setAssertTrue(_listeners, newRecords)
        }
    }

    fun removeListener(listener: T) {

        // Even though we are iterating over the _listeners list, we don't need to ensure we
        // aren't changing it during the iteration because we are changing the value in an
        // atomic manner, so the current list won't change.
        //
        // But, we do 'just in case' that we are caching the _listeners list immediately, but
        // beware of interfering with listeners from being notified or changed while the elements
        // are being iterated on. To solve that, copy the elements first, THEN assign.
        lock.withLock {
            listener.freeze()
            val oldRecords = _listeners.value
            // Identity match, as in addListener; released records are dropped in the same pass.
            oldRecords.filter {
                it.listener == null || it.listener === listener
            }.let {
                oldRecords - it
            }.let {
                setAssertTrue(_listeners, it)
            }
        }
    }

    fun notifyListeners(block: (T) -> Unit) {

        // Because we are using AtomicReference, we can still read the value while another
        // thread or coroutine is updating the value while we are reading. The old/new value is
        // only ever a single `put` out of date.

        assertMainThread()

        val recordsToRemove = mutableListOf<ListenerRecord<T>>()
        // One snapshot per call. Adds or removes made by a listener during the loop only take
        // effect from the next call.
        val listeners = _listeners.value

        listeners.forEach { record ->
            val listener = record.listener
            if (listener == null) {
                // This listener is gone, record for removal
                recordsToRemove.add(record)
            } else {
                // Calls through the strong reference taken above, so the listener cannot be
                // released between the null check and the call.
                block(listener)
            }
        }

        // The list is only written back when something was pruned; a normal pass never replaces
        // it.
        if (recordsToRemove.isNotEmpty()) {

            // Compute all the items in the _listeners list, but NOT the ones in recordsToRemove
            val leftover = listeners.filter { it !in recordsToRemove }

            // Set the new leftover value into the _listeners list
            setAssertTrue(_listeners, leftover)
        }
    }

    @Suppress("unused")
    fun dispatchNotifyListeners(block: (T) -> Unit) {
        block.freeze()
        // Returns at once; listeners are notified later on the main thread.
        CoroutineDispatchers.launch {
            CoroutineDispatchers.withMain {
                notifyListeners(block)
            }
        }
    }

    @Suppress("unused")
    suspend fun suspendedNotifyListeners(block: (T) -> Unit) {
        block.freeze()
        // Suspends until every listener has run on the main thread.
        CoroutineDispatchers.withMain {
            notifyListeners(block)
        }
    }

    init {
        // The instance is frozen on construction; its mutable state lives only in _listeners,
        // which is replaced as a whole.
        freeze()
    }
}
