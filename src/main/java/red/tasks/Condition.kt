package red.tasks

import java.util.concurrent.locks.ReentrantLock

class Condition {
    private val lock = ReentrantLock()
    private val condition = lock.newCondition()
    /**
     * Remembers a signal sent before any waiter arrives, so it is not lost.
     */
    private var signaled: Boolean = false

    fun signal() {
        lock.lock()
        signaled = true
        condition.signal()
        lock.unlock()
    }

    // Waits for a signal, then runs the block outside the lock.
    fun await(block: () -> Unit) {
        lock.lock()
        try {
            // Waits again after a spurious wakeup that brings no signal.
            while (!signaled) {
                condition.await()
            }
            // Consumes the signal so the next wait blocks again.
            signaled = false
        } finally {
            lock.unlock()
        }
        block()
    }

    fun await() = await {}
}
