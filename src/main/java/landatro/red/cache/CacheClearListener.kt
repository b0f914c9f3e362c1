/*
 * Receives the cache type that the clear service wants discarded.
 */
package landatro.red.cache

interface CacheClearListener {
    fun onClearCache(type: CacheType)
}
