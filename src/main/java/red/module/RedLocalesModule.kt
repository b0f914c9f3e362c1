/*
 * Registers the locales service factory and runs LocalesModuleInitializer, each method guarded by
 * its own flag so repeated calls do nothing. Core's factories are requested before the locales
 * factory, and core is initialized before the locales initializer runs.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry
import landatro.red.locales.module.LocalesModuleInitializer
import landatro.red.locales.service.ILocalesService
import landatro.red.locales.service.LocalesServiceImpl

internal object RedLocalesModule : IModule {
    override val name = "locales"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
        ModuleRegistry.get("core").registerServiceFactories()
        ServiceRegistry.setFactoryIfNotSet(ILocalesService::class) {
            LocalesServiceImpl()
        }
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        if (initialized.value) {
            return
        }
        // The flag is set before registerServiceFactories, so a call back into initialize during
        // that work returns early.
        initialized.setAssertTrue(true)

        registerServiceFactories()
        ModuleRegistry.get("core").initialize()
        initializer.initialize()
    }

    private val initializer: LocalesModuleInitializer = LocalesModuleInitializer()
}
