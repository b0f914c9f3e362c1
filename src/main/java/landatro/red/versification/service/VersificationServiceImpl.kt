/*
 * Hands out transactions over one shared versification held only through a weak reference, so it
 * can be collected when unused. On JavaScript, each call instead creates a fresh instance.
 * Creation uses double-checked locking under a suspending lock. clearCache drops the reference
 * under the same lock before clearing the repository.
 */
package landatro.red.versification.service

import java.lang.ref.WeakReference

import red.platform.PlatformType
import red.platform.platformType
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.threads.set
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock

import landatro.red.versification.Versification
import landatro.red.versification.VersificationTransaction
import landatro.red.versification.service.repository.VersificationRepository

class VersificationServiceImpl : IVersificationService {

    private val ref = AtomicReference<WeakReference<Versification>?>(null)
    private val lock = SuspendedLock()

    override suspend fun newVersification(): VersificationTransaction {
        return if (platformType == PlatformType.JavaScript) {
            // Return a new instance.
            VersificationTransaction(VersificationImpl())
        } else {
            // Fast path that skips the lock; a null or collected reference falls through to the
            // locked path.
            ref.value?.get()?.let { return VersificationTransaction(it) }
            val owner = newLockOwner()
            try {
                lock.lock(owner)
                // The reference is read again under the lock so that callers waiting here reuse
                // the instance the first caller created.
                val instance = ref.value?.get()
                if (instance == null) {
                    val newInstance = VersificationImpl()
                    // execute assertTrue to set 'ref.value'.
                    ref.setAssertTrue(WeakReference(newInstance))
                    VersificationTransaction(newInstance)
                } else {
                    VersificationTransaction(instance)
                }
            } finally {
                lock.unlock(owner)
            }
        }
    }

    override suspend fun clearCache() {
        lock.withLock(newLockOwner()) {
            // After this, the next newVersification call builds a new instance.
            ref.set(null)
        }
        VersificationRepository.clearCache()
    }
}
