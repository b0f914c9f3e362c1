/*
 * Produces a service for one class according to its scope. Singletons are created once and kept in
 * ServiceCache, while instanced services are built anew on every call.
 */
package red.service

import android.content.Context
import kotlin.reflect.KClass
import red.platform.threads.freeze
import red.platform.threads.withLock

internal data class ServiceFactory<T : IService>(
    private val scope: ServiceScope,
    val clazz: KClass<T>,
    val factory: (Context) -> T
) {
    init {
        freeze()
    }

    fun getService(context: Context): T {
        return when (scope) {
            ServiceScope.Singleton -> ServiceCache.let { cache ->
                cache.get(clazz) ?: cache.lock.withLock {
                    // Checked again under the lock so that two threads missing the cache at the
                    // same time do not both run the factory.
                    cache.get(clazz) ?: run {
                        factory.invoke(context).freeze().also {
                            cache.set(clazz, it)
                        }
                    }
                }
            }
            ServiceScope.Instanced -> factory.invoke(context).freeze()
        }
    }
}
