package red.platform.threads

import kotlinx.coroutines.sync.Mutex
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

/**
 * Whoever holds a SuspendedLock. Passing the same owner on to nested calls lets them take the lock
 * again without waiting for themselves.
 */
class SuspendLockOwner internal constructor()

fun newLockOwner(): SuspendLockOwner = SuspendLockOwner()

/**
 * A lock for coroutines: lock suspends until it is free, and is reentrant for its owner.
 */
class SuspendedLock {
    private val mutex = Mutex()
    /**
     * The owner holding the mutex, or null when it is free; count is how many times that owner has
     * locked.
     */
    private val holder = AtomicReference<SuspendLockOwner?>(null)
    private val count = java.util.concurrent.atomic.AtomicInteger(0)

    suspend fun lock(owner: SuspendLockOwner) {
        // The same owner does not wait and only raises the count; any other owner suspends on the
        // mutex.
        if (holder.value !== owner) {
            mutex.lock(owner)
            holder.set(owner)
        }
        // For example, lock, lock, unlock leaves the count at 1 with the mutex still held.
        count.incr()
    }

    fun unlock(owner: SuspendLockOwner) {
        // Throws for any owner other than the holder, including when nobody holds the lock.
        if (holder.value !== owner) throw IllegalStateException("Lock is not held by this owner")
        if (count.decr() == 0) {
            // The holder is cleared before the mutex is freed, so it cannot overwrite the next
            // owner's holder.
            holder.set(null)
            mutex.unlock(owner)
        }
    }
}

@OptIn(ExperimentalContracts::class)
suspend inline fun <T> SuspendedLock.withLock(owner: SuspendLockOwner, block: () -> T): T {
    contract { callsInPlace(block, InvocationKind.EXACTLY_ONCE) }
    lock(owner)
    try {
        return block()
    } finally {
        unlock(owner)
    }
}
