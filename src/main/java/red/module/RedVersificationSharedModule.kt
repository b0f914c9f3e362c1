/*
 * Registers a named module with no service factories of its own; initialize checks and sets a flag
 * so later calls return early, then registers factories and runs the shared initializer.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.versification.module.VersificationSharedModuleInitializer

object RedVersificationSharedModule : IModule {

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)
    private val initializer = VersificationSharedModuleInitializer()

    override val name = "versification-shared"

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        factoriesRegistered.setAssertTrue(true)
        // NOOP
    }

    override fun initialize() {
        if (initialized.value) return
        initialized.setAssertTrue(true)

        // Called here so a caller that only invokes initialize still gets registration; the call
        // returns early if registration already ran.
        registerServiceFactories()

        initializer.initialize()
    }

}
