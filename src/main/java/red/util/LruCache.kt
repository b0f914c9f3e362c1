/*
 * Keeps at most maxSize values keyed by K and, when full, evicts the entry with the smallest
 * lastUsed time. Every read and write runs under one lock. The map is an immutable Map held in an
 * AtomicReference, and set and clear replace it with a new one. getOrFetch builds a fetch-on-miss
 * path from get and set.
 */
package red.util

import red.platform.currentTimeMillis
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock

class LruCache<K: Any, V : Any> (val maxSize: Int) {

    private val map = AtomicReference<Map<K, LruCacheEntry<V>>>(mapOf()).freeze()

    private val lock = Lock().freeze()

    init {
        // Sizes of zero or less are rejected because set evicts only when the map size equals
        // maxSize.
        if (maxSize <= 0) throw IllegalArgumentException("maxSize <= 0")

        freeze()
    }

    operator fun get(key: K): V? {
        lock.withLock {
            val entry = map.value[key] ?: return null
            // A hit passes the current time and the entry's lastUsed to setAssertTrue; set
            // compares lastUsed values to choose what to evict.
            setAssertTrue(entry.lastUsed, currentTimeMillis())
            return entry.value
        }
    }

    suspend fun getOrFetch(
        key: K,
        fetch: suspend (K) -> V?
    ): V? {
        val cached: V? = get(key)
        if (cached != null) {
            return cached
        }
        // fetch runs outside the lock, so two callers missing the same key may both fetch; a null
        // result is returned but never cached.
        val fetched: V? = fetch(key)
        if (fetched != null) {
            set(key, fetched)
        }
        return fetched
    }

    operator fun set(key: K, value: V) {
        if (key == null || value == null) throw NullPointerException("key == null || value == null")

        lock.withLock {
            if (map.value.size == maxSize) {
                // Evict the least recently used entry to make room
                var oldestEntry: LruCacheEntry<V>? = null
                var oldestKey: K? = null
                map.value.iterator().forEach {
                    // The strict < keeps the first entry found on a tie: with lastUsed values 100,
                    // 50, 50 in iteration order, the first 50 is evicted.
                    if (oldestEntry == null || it.value.lastUsed.value!! < oldestEntry!!.lastUsed.value!!) {
                        oldestEntry = it.value
                        oldestKey = it.key
                    }
                }
                oldestKey?.let { setAssertTrue(map, map.value - it) }
            }
            setAssertTrue(
                map, map.value + (key to LruCacheEntry(
                    value,
                    AtomicReference(currentTimeMillis())
                ))
            )
        }
    }

    fun forEach(block: (V?) -> Unit) {
        lock.withLock {
            map.value.entries.forEach {
                block(it.value.value)
            }
        }
    }

    fun clear() {
        lock.withLock {
            setAssertTrue(map, mapOf())
        }
    }
}
