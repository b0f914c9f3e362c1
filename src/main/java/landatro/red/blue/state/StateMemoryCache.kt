/*
 * Holds an immutable map from feature id to state inside an atomic reference. Writers replace the
 * whole map under a lock, while readers take the current map without locking.
 */
package landatro.red.blue.state

import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import landatro.red.blue.api.model.state.FeatureState

internal object StateMemoryCache {
    private val cache = AtomicReference(mapOf<String, FeatureState>()).freeze()
    private val lock = Lock().freeze()

    fun clear() {
        lock.withLock {
            cache.setAssertTrue(mapOf())
        }
    }

    fun getState(featureId: String): FeatureState? {
        return cache.value[featureId]
    }

    fun setState(featureId: String, state: FeatureState) {
        lock.withLock {
            // The read-copy-replace runs under the lock, so two concurrent calls cannot drop each
            // other's entry; the stored state is frozen.
            cache.setAssertTrue(cache.value.plus(Pair(featureId, state.freeze())))
        }
    }
}
