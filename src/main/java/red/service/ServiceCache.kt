/*
 * Keeps created singleton services keyed by their class. They live in an immutable map that is
 * swapped through an atomic reference, so reads need no lock.
 */
package red.service

import kotlin.reflect.KClass
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock

internal object ServiceCache {
    private val services: AtomicReference<Map<KClass<out IService>, IService>> =  AtomicReference(mapOf())
    /**
     * Guards check-then-write sequences. Set takes no lock itself, so callers such as
     * ServiceFactory must hold this lock around it.
     */
    internal val lock = Lock()

    fun <T : IService> get(clazz: KClass<T>): T? {
        return services.value[clazz] as T?
    }

    fun <T : IService> set(clazz: KClass<T>, service: T) {
        services.setAssertTrue(services.value + (clazz to service))
    }

    fun <T : IService> remove(clazz: KClass<T>) {
        lock.withLock {
            if (services.value.keys.contains(clazz)) {
                services.setAssertTrue(services.value - (clazz))
            }
        }
    }
}
