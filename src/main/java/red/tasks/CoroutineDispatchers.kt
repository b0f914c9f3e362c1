/*
 * Maps the library's dispatch contexts onto kotlinx.coroutines dispatchers and offers launch,
 * async and withContext helpers over that mapping, plus one shortcut per dispatcher. Each helper
 * handles Immediate itself before it would call getDispatcher, starting the block on the calling
 * thread. launch and async use GlobalScope, so their work is not tied to any caller's lifetime.
 */
package red.tasks

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Coroutine dispatchers supported by the library
 */
object CoroutineDispatchers {

    val main: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Main
    val default: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Default
    /**
     * network and IO both return Dispatchers.IO, and database shares Dispatchers.Default with
     * default.
     */
    val network: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO
    val IO: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.IO
    val database: CoroutineDispatcher get() = kotlinx.coroutines.Dispatchers.Default

    fun launch(
        dispatchContext: CoroutineDispatchContext = CoroutineDispatchContext.Default,
        block: suspend CoroutineScope.() -> Unit
    ) {
        if (dispatchContext == CoroutineDispatchContext.Immediate) {
            // Blocks the caller until block and any children it starts finish; an exception from
            // block is rethrown here.
            runBlocking { block() }
        } else {
            // Returns at once without a Job, so the caller can neither wait for nor cancel this
            // work.
            GlobalScope.launch(SafetyCoroutineExceptionHandler() + getDispatcher(dispatchContext), block = block)
        }
    }

    fun <T> async(
        dispatchContext: CoroutineDispatchContext = CoroutineDispatchContext.Default,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> {
        if (dispatchContext == CoroutineDispatchContext.Immediate) {
            // Run synchronously and wrap the outcome in an already completed deferred
            return try {
                CompletableDeferred(runBlocking { block() })
            } catch (e: Exception) {
                val deferred = CompletableDeferred<T>()
                deferred.completeExceptionally(e)
                deferred
            }
        }
        // A failure is kept in the returned Deferred and rethrown by await.
        return GlobalScope.async(getDispatcher(dispatchContext), block = block)
    }

    suspend fun <T> withContext(
        context: CoroutineDispatchContext,
        block: suspend CoroutineScope.() -> T
    ): T {
        if (context == CoroutineDispatchContext.Immediate) {
            // Unconfined runs block on the current thread until its first suspension.
            return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Unconfined) { block() }
        }
        return kotlinx.coroutines.withContext(getDispatcher(context), block)
    }

    suspend fun <T> withMain(block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(main, block)

    suspend fun <T> withDefault(block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(default, block)

    suspend fun <T> withNetwork(block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(network, block)

    suspend fun <T> withIO(block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(IO, block)

    suspend fun <T> withDatabase(block: suspend CoroutineScope.() -> T): T =
        kotlinx.coroutines.withContext(database, block)
}
