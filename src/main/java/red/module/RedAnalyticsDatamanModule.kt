/*
 * Adds no service factories of its own: registerServiceFactories only registers those of core,
 * installation and blue, each of which must already be in ModuleRegistry or get throws. initialize
 * registers them, initializes core, installation and blue in that order, then runs the local
 * initializer. Each flag is set before dependencies are called, so repeat or re-entrant calls
 * return early.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.analytics.module.AnalyticsDatamanModuleInitializer

object RedAnalyticsDatamanModule : IModule {

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)
    private val initializer = AnalyticsDatamanModuleInitializer()

    override val name = "analytics-dataman"

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        setAssertTrue(factoriesRegistered, true)

        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("installation").registerServiceFactories()
        ModuleRegistry.get("blue").registerServiceFactories()
    }

    override fun initialize() {
        // Guard against multiple calls
        if (initialized.value) return
        setAssertTrue(initialized, true)

        // Register the service factories
        registerServiceFactories()

        // Initialize the core
        ModuleRegistry.get("core").initialize()

        // Initialize the dependencies
        ModuleRegistry.get("installation").initialize()
        ModuleRegistry.get("blue").initialize()

        // Initialize the module
        initializer.initialize()
    }
}
