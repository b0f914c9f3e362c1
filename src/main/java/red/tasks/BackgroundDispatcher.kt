/*
 * Runs blocks on a bounded thread pool and returns futures that the workers complete with the
 * block's result or its thrown error, notifying listeners after each run. A delayed dispatch posts
 * to a handler thread; after the delay it passes the block to the pool and copies that outcome
 * into its own future. Coroutine dispatch launches on a coroutine dispatcher that wraps the same
 * pool. Immediate coroutine dispatch is not supported.
 */
package red.tasks

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import red.platform.Log

class BackgroundDispatcher(name: String) : AbstractDispatcher(name) {
    // Made on first use; getLooper waits until the handler thread has prepared its looper, so a
    // delayed dispatch right after construction still gets a handler.
    private val handler by lazy { Handler(handlerThread.looper) }
    private val cpuCount = Runtime.getRuntime().availableProcessors()
    /**
     * Clamped to between 2 and 4; 8 cpus give min(7, 4) = 4, and 2 cpus give min(1, 4) = 1, raised
     * to 2.
     */
    private val corePoolSize = max(2, min(cpuCount - 1, 4))
    /**
     * At least 25; 8 cpus give 17, raised to 25, while 16 cpus give 33.
     */
    private val maxPoolSize = max(cpuCount * 2 + 1, 25)
    private val keepAliveSeconds = 30L
    /**
     * The pool adds threads beyond the core size only once these 128 slots are full, and it
     * rejects tasks when the queue is full and every thread is busy.
     */
    private val queue = LinkedBlockingQueue<Runnable>(128)
    private val handlerThread = HandlerThread("$name - Handler Thread")

    private val threadFactory = object : ThreadFactory {
        private val count = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            // Threads are named with a counter starting at 1, such as "name #1".
            return Thread(r, "$name #" + count.getAndIncrement())
        }
    }

    override fun <T> dispatch(block: () -> T): IFuture<T> {
        Log.d(name, "dispatch")

        val (future, completion) = Future.newFuture<T>()

        pool.execute {
            try {
                Log.d(name, "async begin")
                // Any Throwable from the block goes into the future as an error instead of
                // reaching the pool thread.
                completion.complete(block())
            } catch (e: Throwable) {
                Log.e(name, "async failed", e)
                completion.complete(e)
            } finally {
                Log.d(name, "async end")
                // Listeners are notified after the future is completed, on success and on failure
                // alike.
                onDispatched()
            }
        }

        return future
    }

    override fun <T> dispatch(delayMillis: Long, block: () -> T): IFuture<T> {
        Log.d(name, "dispatch")

        val (future, completion) = Future.newFuture<T>()

        handler.postDelayed({
            // The inner dispatch has its own future, so the callback copies its error or result
            // into the future returned to the caller.
            dispatch(block).addCallback { _, result, throwable ->
                if (throwable != null) {
                    completion.complete(throwable)
                } else {
                    completion.complete(result as T)
                }
            }
        }, delayMillis)

        return future
    }

    // bounded pool sized from the cpu count; core threads are allowed to time out as well
    private val pool = ThreadPoolExecutor(
        corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS, queue, threadFactory
    )

    /**
     * Initialized after pool because property initializers run in declaration order.
     */
    private val dispatcher: CoroutineDispatcher = pool.asCoroutineDispatcher()

    init {
        pool.allowCoreThreadTimeOut(true)

        // Started in init, after every property initializer has run, so the lazy handler can find
        // the thread's looper.
        handlerThread.start()
    }

    override fun <T> dispatchCoroutine(block: suspend () -> T): IFuture<T> {
        Log.d(name, "dispatchCoroutine")

        val (future, completion) = Future.newFuture<T>()

        // Launched in GlobalScope, so the coroutine is not cancelled along with any caller's
        // scope.
        GlobalScope.launch(dispatcher) {
            try {
                Log.d(name, "async begin")
                completion.complete(block())
            } catch (e: Throwable) {
                Log.e(name, "async failed", e)
                completion.complete(e)
            } finally {
                Log.d(name, "async end")
                onDispatched()
            }
        }

        return future
    }

    /**
     * Always throws, because running a suspending block to completion on the calling thread is not
     * offered here.
     */
    override fun <T> dispatchCoroutineImmediately(block: suspend () -> T): T {
        // this is illegal!
        throw UnsupportedOperationException("A background dispatcher does not support this operation")
    }

}
