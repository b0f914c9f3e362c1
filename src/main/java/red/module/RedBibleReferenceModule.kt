/*
 * Registers the bible-reference module with no service factories and no dependencies. initialize
 * marks itself done, runs the factory phase, which only sets its flag, then hands off to the
 * bible-reference initializer on the first call only.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.bible.module.BibleReferenceModuleInitializer

object RedBibleReferenceModule : IModule {
    override val name = "bible-reference"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: BibleReferenceModuleInitializer = BibleReferenceModuleInitializer()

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
