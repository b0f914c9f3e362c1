/*
 * Registers the stories service factory and runs StoriesModuleInitializer, depending only on the
 * core module. Core's factories are requested before the stories factory, and core is initialized
 * before the stories initializer runs. Each method returns at its own flag after its first call.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry
import landatro.red.stories.module.StoriesModuleInitializer
import landatro.red.stories.service.IStoriesService
import landatro.red.stories.service.StoriesServiceImpl

internal object RedStoriesModule : IModule {
    override val name = "stories"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
        ModuleRegistry.get("core").registerServiceFactories()
        // The factory lambda creates a new StoriesServiceImpl whenever it is invoked, not when it
        // is registered.
        ServiceRegistry.setFactoryIfNotSet(IStoriesService::class) {
            StoriesServiceImpl()
        }
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        if (initialized.value) {
            return
        }
        initialized.setAssertTrue(true)

        registerServiceFactories()
        ModuleRegistry.get("core").initialize()
        initializer.initialize()
    }

    private val initializer: StoriesModuleInitializer = StoriesModuleInitializer()
}
