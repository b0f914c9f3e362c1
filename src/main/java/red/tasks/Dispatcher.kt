/*
 * Contract for running plain or suspend blocks, each returning an IFuture, or a value directly.
 */
package red.tasks

interface Dispatcher {
    fun <T> dispatch(delay: Long, block: () -> T): IFuture<T>
    fun <T> dispatch(block: () -> T): IFuture<T>
    fun <T> dispatchCoroutine(block: suspend () -> T): IFuture<T>

    @Throws(InterruptedException::class)
    fun <T> dispatchCoroutineImmediately(block: suspend () -> T): T
}
