package red.tasks

import kotlinx.coroutines.CoroutineExceptionHandler
import red.platform.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A suspending function with no arguments that produces a T.
 */
typealias Block<T> = suspend () -> T

/**
 * Logs an uncaught coroutine exception instead of letting it end the process.
 */
class SafetyCoroutineExceptionHandler :
    AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    /**
     * Only logs the exception; the failed coroutine still ends and nothing is retried.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("SafetyCoroutineExceptionHandler", "Uncaught coroutine exception", exception)
    }
}
