/*
 * Registers the achievements service factory and starts the module after core. initialize calls
 * registerServiceFactories itself, then core's initialize, then the local initializer, so callers
 * need only initialize. Each method checks its own flag and sets it before touching dependencies,
 * so a repeat call, or a module cycle calling back here, returns at once.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry

import landatro.red.achievements.module.AchievementsModuleInitializer
import landatro.red.achievements.service.AchievementsServiceImpl
import landatro.red.achievements.service.IAchievementsService

object RedAchievementsModule : IModule {

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)
    private val initializer = AchievementsModuleInitializer()

    override val name = "achievements"

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        setAssertTrue(factoriesRegistered, true)

        // Throws IllegalStateException if core is not yet in ModuleRegistry.
        ModuleRegistry.get("core").registerServiceFactories()

        // Register achievements service factories
        ServiceRegistry.setFactoryIfNotSet(IAchievementsService::class) {
            AchievementsServiceImpl()
        }
    }

    override fun initialize() {
        // Guard against multiple calls
        if (initialized.value) return
        setAssertTrue(initialized, true)

        // Register the service factories
        registerServiceFactories()

        // Initialize the core module dependency
        ModuleRegistry.get("core").initialize()

        // Initialize the module
        initializer.initialize()
    }
}
