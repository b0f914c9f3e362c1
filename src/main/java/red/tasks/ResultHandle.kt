/*
 * Pairs a result with an error and freezes itself on construction.
 */
package red.tasks

import red.platform.threads.freeze

class ResultHandle<T>(
    val result: T?,
    val error: Throwable?
) {
    init {
        freeze()
    }
}
