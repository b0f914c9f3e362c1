package red.service

import android.content.Context
import kotlin.reflect.KClass
import red.globalContext
import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

object ServiceRegistry {
    private val serviceFactories = AtomicReference<Map<KClass<out IService>, ServiceFactory<out IService>>>(
        mapOf()
    )

    /**
     * Sets a new service factory for the given class type if one is not already set.
     */
    fun <T : IService> setFactoryIfNotSet(clazz: KClass<T>, factory: (Context) -> T) {
        // Check and set are not atomic, so two concurrent callers can both register a factory.
        if (!serviceFactories.value.containsKey(clazz)) {
            setFactory(clazz, factory)
        }
    }

    /**
     * Sets a new service factory for the given class type, clearing the existing cached instance.
     */
    fun <T : IService> setFactory(clazz: KClass<T>, factory: (Context) -> T) {
        // Every factory registered here is Singleton scoped.
        serviceFactories.setAssertTrue(
            serviceFactories.value + (clazz to ServiceFactory(ServiceScope.Singleton, clazz, factory))
        )
        // Drops the cached instance so the next lookup builds one from the new factory.
        ServiceCache.remove(clazz)
    }

    fun <T : IService> getService(clazz: KClass<T>, context: Context? = null): T {
        // Falls back to the global context when none is given, and throws if no factory was
        // registered for the class.
        return serviceFactories.value[clazz]?.getService(context ?: globalContext) as T?
            ?: throw IllegalStateException(
                "Failed to get service, missing factory: ${clazz.simpleName} -> ${serviceFactories.value.keys}"
            )
    }

    /**
     * Get a service given a class type. The service will be constructed lazily and returned from cache if it
     * was already created.
     */
    operator fun <T : IService> get(clazz: KClass<T>): T = getService(clazz)
}
