/*
 * Registers no factories of its own, only those of core, installation and blue. On initialize it
 * starts those three in that order before running its own initializer. Flags are checked and set
 * first, so repeat or re-entrant calls return early. If any of the three names is missing from
 * ModuleRegistry, get throws IllegalStateException after this module's flag is already set.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.analytics.module.AnalyticsModuleInitializer

object RedAnalyticsModule : IModule {

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)
    private val initializer = AnalyticsModuleInitializer()

    override val name = "analytics"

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
