/*
 * Registers the installation service factory and runs the installation setup, with the core module
 * handled first in both steps. On its first call, initialize registers factories, then initializes
 * core, then runs InstallationModuleInitializer. Later calls to either method return at their flag
 * check.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry
import landatro.red.installation.IInstallationService
import landatro.red.installation.InstallationServiceImpl
import landatro.red.installation.module.InstallationModuleInitializer

internal object RedInstallationModule : IModule {
    override val name = "installation"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
        ModuleRegistry.get("core").registerServiceFactories()
        // The lambda builds a new InstallationServiceImpl each time it runs, so registering it
        // creates no service yet.
        ServiceRegistry.setFactoryIfNotSet(IInstallationService::class) {
            InstallationServiceImpl()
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

    private val initializer: InstallationModuleInitializer = InstallationModuleInitializer()
}
