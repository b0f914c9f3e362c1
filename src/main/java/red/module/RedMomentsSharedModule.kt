/*
 * Runs MomentsSharedModuleInitializer once, with no module dependencies and no service factory, so
 * registerServiceFactories only sets its flag.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import landatro.red.moments.module.MomentsSharedModuleInitializer

internal object RedMomentsSharedModule : IModule {
    override val name = "moments-shared"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        if (initialized.value) {
            return
        }
        initialized.setAssertTrue(true)

        // The only effect here is that factoriesRegistered is also true once initialize has run.
        registerServiceFactories()
        initializer.initialize()
    }

    /**
     * This is created when the object is first accessed, before either method can run.
     */
    private val initializer: MomentsSharedModuleInitializer = MomentsSharedModuleInitializer()
}
