/*
 * Holds one result or error that is set once and passes it to callbacks on their dispatchers.
 * Callbacks added before completion are queued under the lock. setResult stores the result, sets
 * the complete flag, dispatches each queued callback and then empties the queue. Callbacks added
 * after completion are dispatched at once with the stored values.
 */
package red.tasks

import red.RedException
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock

/**
 * The constructor is private, so instances come only from newFuture; resultDispatcher runs
 * callbacks added through the two-argument addCallback.
 */
class Future<T: Any?> private constructor(private val resultDispatcher: Dispatcher) : IFuture<T> {

    /**
     * Read without the lock as a fast path; it only turns true, inside setResult.
     */
    private val _complete = AtomicReference(false)
    private val _result = AtomicReference<ResultHandle<T>?>(null)
    /**
     * Replaced with a new list rather than mutated, and emptied once its callbacks are dispatched.
     */
    private val _callbacks = AtomicReference<List<CallbackReference<T>>>(emptyList())
    private val _lock = Lock()

    init {
        freeze()
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun <T: Any?> newFuture (result: T?, error: Throwable? = null, mainDispatcher: Dispatcher = Dispatchers.defaultDispatcher): Future<T> {
            // Returns a future that is already complete, with the result and error frozen before
            // they are stored.
            val future = Future<T>(mainDispatcher).freeze()
            result?.freeze()
            error?.freeze()
            future.setResult(result, error)
            return future
        }
        fun <T: Any?> newFuture (resultDispatcher: Dispatcher = Dispatchers.defaultDispatcher): Pair<Future<T>, Completion<T>> {
            val future = Future<T>(resultDispatcher).freeze()
            return Pair(future, CompletionImpl(future).freeze())
        }
    }

    /**
     * Returns the value once the future is complete; a set error is rethrown.
     */
    @Throws(FutureException::class)
    fun getValue(): T {
        if (!complete) {
            throw FutureException("Future is not complete")
        }
        val error = _result.value?.error
        // An error takes precedence over any result and is rethrown wrapped in RedException.
        if (error != null) {
            throw RedException(error)
        }
        return _result.value?.result as T
    }

    /**
     * Returns the error if one has been set.
     */
    fun getError(): Throwable? {
        if (!complete) {
            throw FutureException("Future is not complete")
        }
        return _result.value?.error
    }

    /**
     * Returns true if the result is set.
     */
    val complete: Boolean
        get() = _complete.value

    override fun addCallback(context: Any?, callback: (Any?, T?, Throwable?) -> Unit): IFuture<T> {
        addCallback(context, resultDispatcher, callback)
        return this
    }

    /**
     Add a callback for when the future completes.
     - Parameters:
         - context: An arbitrary object.
         - mainDispatcher: Main dispatcher for when the future is complete.
         - callback: Callback to execute.
     */
    fun addCallback(context: Any?, mainDispatcher: Dispatcher, callback: (Any?, T?, Throwable?) -> Unit): IFuture<T> {
        // Once complete, the stored result never changes, so the callback can be dispatched
        // without taking the lock.
        if (complete) {
            mainDispatcher.dispatch {
                _result.value?.let {
                    callback(context, it.result, it.error)
                } ?: callback(context, null, null)
            }
        } else {
            _lock.withLock {
                // Checked again under the lock because setResult may finish between the first
                // check and taking the lock; otherwise the callback would be queued after the
                // queue was drained and would never run.
                if (complete) {
                    mainDispatcher.dispatch {
                        _result.value?.let {
                            callback(context, it.result, it.error)
                        } ?: callback(context, null, null)
                    }
                } else {
                    val callbacks = _callbacks.value
                    context?.freeze()
                    callback.freeze()
                    val updated = callbacks.plus(CallbackReference<T>(context, callback, mainDispatcher))
                    _callbacks.setAssertTrue(updated)
                }
            }
        }
        return this
    }

    /**
     * @exception IllegalStateException - If the result has already been set the exception
     * will be thrown.
     */
    internal fun setResult (result: T?, error: Throwable?) {
        // A second call fails here, and the given error is attached as the cause.
        if (complete) {
            throw IllegalStateException("Result already set", error)
        }
        _lock.withLock {
            _result.setAssertTrue(ResultHandle(result, error))
            _complete.setAssertTrue(true)
            // A dispatcher that runs blocks inline, such as ImmediateDispatcher, runs the callback
            // while this lock is still held.
            _callbacks.value.forEach { dispatch(result, error, it) }
            _callbacks.setAssertTrue(emptyList())
        }
    }

    private fun dispatch(result: T?, error: Throwable?, reference: CallbackReference<T>) {
        reference.dispatcher.dispatch {
            reference.callback(reference.context, result, error)
        }
    }
}
