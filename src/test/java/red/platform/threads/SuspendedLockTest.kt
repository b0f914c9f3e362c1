/*
 * Checks that SuspendedLock lets the coroutine holding it take it again through the same owner. A
 * coroutine with a different owner waits until the outer block returns. The recorded order nested,
 * outer, other shows both.
 */
package red.platform.threads

import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Test

class SuspendedLockTest {
    @Test
    fun ownerReentersWhileOtherOwnersWait() = runBlocking {
        val lock = SuspendedLock()
        val events = mutableListOf<String>()
        val owner = newLockOwner()
        lock.withLock(owner) {
            val other = async { lock.withLock(newLockOwner()) { events += "other" } }
            yield()
            // The holder takes the lock again through the same owner instead of waiting on itself.
            lock.withLock(owner) { events += "nested" }
            delay(10)
            events += "outer"
            yield()
            other
        }.await()
        assertEquals(listOf("nested", "outer", "other"), events)
    }
}
