/*
 * Runs the core-google initializer once, behind an initialized flag, with a factory phase that
 * registers nothing. The initializer type is used without an import, so it resolves from this
 * file's own package.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

object RedCoreGoogleModule : IModule {
    override val name = "core-google"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: CoreGoogleModuleInitializer = CoreGoogleModuleInitializer()

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        factoriesRegistered.setAssertTrue(true)
    }

    override fun initialize() {
        if (initialized.value) return
        initialized.setAssertTrue(true)

        registerServiceFactories()

        initializer.initialize()
    }
}
