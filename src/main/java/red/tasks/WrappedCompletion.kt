/*
 * Passes each value or error to the wrapped completion, then signals the condition so that one
 * thread waiting in await() wakes.
 */
package red.tasks

import red.platform.threads.freeze

class WrappedCompletion<T>(private val completion: Completion<T>, private val condition: Condition): Completion<T> {
    override fun complete(value: T) {
        completion.complete(value)
        condition.signal()
    }

    override fun complete(error: Throwable) {
        completion.complete(error)
        condition.signal()
    }

    init {
        freeze()
    }
}
