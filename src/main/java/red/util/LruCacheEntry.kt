/*
 * Pairs a cached value with the time used to order entries for eviction.
 */
package red.util

import red.platform.threads.AtomicReference

internal class LruCacheEntry<V : Any> (val value: V, val lastUsed: AtomicReference<Long>)
