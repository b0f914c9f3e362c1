/*
 * Runs each block synchronously on the calling thread and wraps the outcome in a future that is
 * already complete, so a thrown exception becomes the future's error. Delayed dispatch always
 * throws, and coroutine blocks are run to completion with runBlocking.
 */
package red.tasks

import kotlinx.coroutines.runBlocking

class ImmediateDispatcher: AbstractDispatcher("REDImmediateDispatcher") {

    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> dispatch(block: () -> T): IFuture<T> {
        return try {
            Future.newFuture(block())
        } catch (e: Throwable) {
            Future.newFuture<T>(null, e)
        }
    }

    override fun <T : Any?> dispatch(delay: Long, block: () -> T): IFuture<T> {
        throw UnsupportedOperationException("Cannot fire after a delay")
    }

    override fun <T : Any?> dispatchCoroutine(block: Block<T>): IFuture<T> {
        return try {
            Future.newFuture(dispatchCoroutineImmediately(block))
        } catch (e: Throwable) {
            Future.newFuture<T>(null, e)
        }
    }

    @Throws(InterruptedException::class)
    override fun <T : Any?> dispatchCoroutineImmediately(block: Block<T>): T {
        return runBlocking {
            block()
        }
    }
}
