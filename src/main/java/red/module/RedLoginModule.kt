/*
 * Wires the login module to the core and analytics modules without registering a service factory
 * of its own. Its registerServiceFactories only forwards to those two modules. Its initialize
 * initializes both, in that order, before running LoginModuleInitializer.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import landatro.red.login.module.LoginModuleInitializer

internal object RedLoginModule : IModule {
    override val name = "login"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("analytics").registerServiceFactories()
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        if (initialized.value) {
            return
        }
        initialized.setAssertTrue(true)

        // This runs first, so the factory requests for core and analytics come before their
        // initialize calls.
        registerServiceFactories()
        ModuleRegistry.get("core").initialize()
        ModuleRegistry.get("analytics").initialize()
        initializer.initialize()
    }

    private val initializer: LoginModuleInitializer = LoginModuleInitializer()
}
