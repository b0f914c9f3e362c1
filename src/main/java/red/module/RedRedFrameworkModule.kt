/*
 * Acts as an umbrella module that pulls in nine other modules by name and has no setup of its own,
 * since RedModuleInitializer.initialize is empty. Its initialize first registers the factories of
 * all nine, then initializes the same nine in the same order. All of their factory requests
 * therefore finish before any of them is initialized.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

internal object RedRedFrameworkModule : IModule {
    override val name = "red-framework"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        // The flag is set before the dependencies are called, so any module that calls back here
        // returns early.
        factoriesRegistered.setAssertTrue(true)
        // Core and analytics come ahead of installation and login, which request them again from
        // their own registerServiceFactories.
        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("analytics").registerServiceFactories()
        ModuleRegistry.get("analytics-dataman").registerServiceFactories()
        ModuleRegistry.get("blue").registerServiceFactories()
        ModuleRegistry.get("geoip").registerServiceFactories()
        ModuleRegistry.get("installation").registerServiceFactories()
        ModuleRegistry.get("login").registerServiceFactories()
        ModuleRegistry.get("versification").registerServiceFactories()
        ModuleRegistry.get("bafk").registerServiceFactories()
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        if (initialized.value) {
            return
        }
        initialized.setAssertTrue(true)

        registerServiceFactories()
        // This follows the same order as the factory calls above.
        ModuleRegistry.get("core").initialize()
        ModuleRegistry.get("analytics").initialize()
        ModuleRegistry.get("analytics-dataman").initialize()
        ModuleRegistry.get("blue").initialize()
        ModuleRegistry.get("geoip").initialize()
        ModuleRegistry.get("installation").initialize()
        ModuleRegistry.get("login").initialize()
        ModuleRegistry.get("versification").initialize()
        ModuleRegistry.get("bafk").initialize()
        // This is reached only after all nine dependencies, and the call itself does nothing.
        initializer.initialize()
    }

    private val initializer: RedModuleInitializer = RedModuleInitializer()
}
