/*
 * Registers the bafk service factory after core's factories. On initialize it runs registration,
 * then core's initialize, then the bafk initializer. Flags are set before any dependency call, so
 * repeat or re-entrant calls return early.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry

import landatro.red.bafk.module.BafkModuleInitializer
import landatro.red.bafk.service.BafkServiceImpl
import landatro.red.bafk.service.IBafkService

object RedBafkModule : IModule {

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)
    private val initializer = BafkModuleInitializer()

    override val name = "bafk"

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        setAssertTrue(factoriesRegistered, true)

        ModuleRegistry.get("core").registerServiceFactories()

        // Register bafk service factories
        ServiceRegistry.setFactoryIfNotSet(IBafkService::class) {
            // The lambda is stored only if no IBafkService factory exists yet, so an
            // implementation injected by a platform or test wins.
            BafkServiceImpl()
        }
    }

    override fun initialize() {
        // Guard against multiple calls
        if (initialized.value) return
        setAssertTrue(initialized, true)

        // Register the service factories
        registerServiceFactories()

        // Initialize the core
        ModuleRegistry.get("core").initialize()

        // Initialize the bafk module
        initializer.initialize()
    }
}
