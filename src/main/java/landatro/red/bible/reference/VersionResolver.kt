package landatro.red.bible.reference

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

/**
 * Holds one process-wide resolver in an atomic reference; reading resolver before any assignment
 * throws NullPointerException.
 */
interface VersionResolver {
    suspend fun getVersion(id: Int): BibleVersion?

    companion object {
        private val _resolver = AtomicReference<VersionResolver?>(null)
        
        var resolver: VersionResolver
            get() = _resolver.value!!
            set(value) { _resolver.setAssertTrue(value) }
    }
}
