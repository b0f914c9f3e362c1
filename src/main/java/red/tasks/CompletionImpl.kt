/*
 * Settles its future by passing setResult either the frozen value with a null error, or a null
 * value with the logged and frozen error. A null value is not frozen but still completes the
 * future.
 */
package red.tasks

import red.platform.Log
import red.platform.threads.freeze

internal class CompletionImpl<in T>(
    private val future: Future<T>
) : Completion<T> {
    override fun complete(value: T) {
        if (value != null) {
            value.freeze()
        }

        future.setResult(value, null)
    }

    override fun complete(error: Throwable) {
        Log.e("Future", "complete (error)", error)

        error.freeze()

        future.setResult(null, error)
    }
}
