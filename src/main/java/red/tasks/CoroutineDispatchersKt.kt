/*
 * Resolves a dispatch context to the matching CoroutineDispatchers property; any other context,
 * Immediate included, throws UnsupportedOperationException, so callers must handle Immediate
 * first.
 */
package red.tasks

import kotlinx.coroutines.CoroutineDispatcher

internal fun CoroutineDispatchers.getDispatcher(
    dispatchContext: CoroutineDispatchContext
): CoroutineDispatcher {
    return when (dispatchContext) {
        CoroutineDispatchContext.Main -> main
        CoroutineDispatchContext.Default -> default
        CoroutineDispatchContext.Network -> network
        CoroutineDispatchContext.IO -> IO
        CoroutineDispatchContext.Database -> database
        else -> throw UnsupportedOperationException("Unsupported queue: $dispatchContext")
    }
}
