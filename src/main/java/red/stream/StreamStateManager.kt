/*
 * Tracks whether a stream is idle, paging, fetching, doing both, or done, and moves between these
 * states only while holding the supplied lock. A start call adds its activity, turning Idle into
 * that activity or the other activity into PagingAndFetching. A stop call drops its activity,
 * falling back to the other one, to Idle, or to Done when both done flags are true. Every
 * transition goes through setAssertTrue on the atomic state.
 */
package red.stream

import red.platform.Log
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.setAssertTrue

/**
 * Manages the fetching and paging state of a stream, moving between the states under a lock.
 */
@Suppress("ImplicitThis")
class StreamStateManager(private val lock: Lock) {
    private val _state = AtomicReference(StreamState.Idle)
    private val _donePaging = AtomicReference(false)
    private val _doneFetching = AtomicReference(false)

    /**
     * Read without the lock, so a caller may see a state that changes right after the read.
     */
    val state get() = _state.value

    fun startPaging() {
        Log.d("Stream", "startPaging")

        try {
            lock.lock()
            if (state == StreamState.Idle) setAssertTrue(_state, StreamState.Paging)
            // Checked after the Idle branch; a state just set to Paging is not Fetching, so a call
            // makes at most one transition.
            if (state == StreamState.Fetching) setAssertTrue(_state, StreamState.PagingAndFetching)
        } finally {
            lock.unlock()
        }
    }

    fun stopPaging() {
        Log.d("Stream", "stopPaging")

        try {
            lock.lock()
            if (state == StreamState.Paging) {
                // Done needs both flags; for example, doneFetching true with donePaging false
                // leaves the stream Idle.
                if (_doneFetching.value && _donePaging.value) {
                    setAssertTrue(_state, StreamState.Done)
                } else {
                    setAssertTrue(_state, StreamState.Idle)
                }
            }

            if (state == StreamState.PagingAndFetching) {
                setAssertTrue(_state, StreamState.Fetching)
            }
        } finally {
            lock.unlock()
        }
    }

    fun startFetching() {
        Log.d("Stream", "startFetching")

        try {
            lock.lock()
            if (state == StreamState.Idle) setAssertTrue(_state, StreamState.Fetching)
            // Any other state, such as Done or already Fetching, is left unchanged by this call.
            if (state == StreamState.Paging) setAssertTrue(_state, StreamState.PagingAndFetching)
        } finally {
            lock.unlock()
        }
    }

    fun stopFetching() {
        Log.d("Stream", "stopFetching")

        try {
            lock.lock()
            if (state == StreamState.Fetching) {
                // Same rule as in stopPaging: finishing the last activity ends in Done only when
                // both flags are true.
                if (_doneFetching.value && _donePaging.value) {
                    setAssertTrue(_state, StreamState.Done)
                } else {
                    setAssertTrue(_state, StreamState.Idle)
                }
            }

            if (state == StreamState.PagingAndFetching) {
                setAssertTrue(_state, StreamState.Paging)
            }
        } finally {
            lock.unlock()
        }
    }
}
