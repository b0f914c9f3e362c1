package red.tasks

import red.platform.threads.freeze

class ResultHandle(
    val result: Any?,
    val error: Throwable?
) {
    /**
     * Frozen at construction so the handle can be shared across threads.
     */
    init {
        freeze()
    }
}
