// Suspends until a callback-style call reports through the Completion it is given (PlansServiceImpl over PlanRepository).
package red.tasks

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Runs [block] with a Completion and returns the value it completes with, or throws the error it
 * completes with.
 */
suspend fun <T> blockingSuspendCoroutine(block: (Completion<T>) -> Unit): T = suspendCoroutine { continuation ->
    block(object : Completion<T> {
        // Resuming a continuation twice throws IllegalStateException, so only the first complete
        // takes effect. Completion may come before block returns or later from another thread.
        override fun complete(value: T) = continuation.resume(value)
        override fun complete(error: Throwable) = continuation.resumeWithException(error)
    })
}
