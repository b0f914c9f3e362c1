/*
 * Wraps a ReentrantLock; withLock takes it, runs the block exactly once and releases it in
 * finally, so an exception from the block still unlocks.
 */
package red.platform.threads

import java.util.concurrent.locks.ReentrantLock
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

/**
 * A reentrant lock for blocking code.
 */
class Lock {
    private val lock = ReentrantLock()

    fun lock() = lock.lock()

    fun unlock() = lock.unlock()
}

@OptIn(ExperimentalContracts::class)
inline fun <T> Lock.withLock(block: () -> T): T {
    // Lets the compiler treat values assigned inside the block as definitely assigned after
    // withLock returns.
    contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }
    lock()
    try {
        return block()
    } finally {
        unlock()
    }
}
