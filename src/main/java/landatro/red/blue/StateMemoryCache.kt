/*
 * Holds feature states in an immutable map that is replaced atomically. Readers take the current
 * map without locking. Writers, serialized by the lock, build a new map with the entry added or
 * replaced and store it, so no concurrent write is lost.
 */
package landatro.red.blue

import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import landatro.red.blue.api.model.state.State

internal object StateMemoryCache {

    private val cache = freeze(AtomicReference(freeze(emptyMap<String, State>())))

    private val lock = freeze(Lock())

    fun getState(featureId: String): State? {
        return cache.value[featureId]
    }

    fun setState(featureId: String, state: State) {
        lock.withLock {
            cache.setAssertTrue(cache.value + (featureId to freeze(state)))
        }
    }

}
