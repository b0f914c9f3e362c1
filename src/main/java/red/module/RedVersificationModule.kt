/*
 * Registers the versification service factory and runs VersificationModuleInitializer without
 * looking up any other module. Plans and RedRedFrameworkModule both request this module, so the
 * flags make the second and later calls of either method return without doing anything.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry
import landatro.red.versification.module.VersificationModuleInitializer
import landatro.red.versification.service.IVersificationService
import landatro.red.versification.service.VersificationServiceImpl

internal object RedVersificationModule : IModule {
    override val name = "versification"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)

        // Each invocation of the lambda builds a new VersificationServiceImpl.
        ServiceRegistry.setFactoryIfNotSet(IVersificationService::class) {
            VersificationServiceImpl()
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
        // No other module is initialized before this runs.
        initializer.initialize()
    }

    private val initializer: VersificationModuleInitializer = VersificationModuleInitializer()
}
