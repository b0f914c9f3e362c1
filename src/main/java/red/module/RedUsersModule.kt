/*
 * Runs UsersModuleInitializer after the core module, without registering a service of its own.
 * registerServiceFactories only forwards to core. initialize registers, initializes core, then
 * runs the users initializer, and a flag stops repeat work in each method.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import landatro.red.users.module.UsersModuleInitializer

internal object RedUsersModule : IModule {
    override val name = "users"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
        ModuleRegistry.get("core").registerServiceFactories()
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
        // This runs only after core's initialize has returned.
        initializer.initialize()
    }

    private val initializer: UsersModuleInitializer = UsersModuleInitializer()
}
