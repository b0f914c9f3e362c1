/*
 * Bridges suspend blocks and the library's IFuture. launch freezes its input and block, then
 * completes the future from inside the dispatched coroutine with either the block's result or any
 * Throwable it throws.
 */
package red.tasks

import kotlin.coroutines.Continuation
import red.platform.threads.freeze

fun <Input, Output> launch(
    input: Input,
    dispatcher: Dispatcher,
    block: suspend (input: Input) -> Output
): IFuture<Output> {
    input.freeze()
    block.freeze()
    val (future, completion) = Future.newFuture<Output>()
    dispatcher.dispatchCoroutine {
        try {
            completion.complete(block(input))
        } catch (t: Throwable) {
            completion.complete(t)
        }
    }
    return future
}

fun <Output> launch(
    dispatcher: Dispatcher = red.tasks.Dispatchers.backgroundDispatcher,
    block: suspend () -> Output
): IFuture<Output> {
    block.freeze()
    // Passes Unit as input and ignores it.
    return launch(Unit, dispatcher) { block() }
}

/**
 * Resumes with failure when the future holds an error, otherwise with its value, even when that
 * value is null.
 */
internal fun <T> Future<T>.complete(continuation: Continuation<T>) {
    val error = getError()
    val value = if (error == null) getValue() else null

    if (error != null) {
        continuation.resumeWith(Result.failure(error))
    } else if (value != null) {
        continuation.resumeWith(Result.success(value as T))
    } else {
        continuation.resumeWith(Result.success(value as T))
    }
}
