/*
 * Provides the module named core, which other modules here list as a dependency. It depends on
 * nothing itself, registers a factory for the users service interface, then runs the core
 * initializer on the first initialize.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry

import landatro.red.security.module.CoreModuleInitializer
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersServiceImpl

object RedCoreModule : IModule {
    override val name = "core"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: CoreModuleInitializer = CoreModuleInitializer()

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        factoriesRegistered.setAssertTrue(true)

        // Registering under the interface key lets callers ask for IUsersService without naming
        // the implementation class.
        ServiceRegistry.setFactoryIfNotSet(IUsersService::class) {
            UsersServiceImpl()
        }
    }

    override fun initialize() {
        if (initialized.value) return
        initialized.setAssertTrue(true)

        registerServiceFactories()

        initializer.initialize()
    }
}
