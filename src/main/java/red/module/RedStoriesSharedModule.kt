/*
 * Runs StoriesSharedModuleInitializer once and does nothing else, with no dependencies and no
 * service factory, so registerServiceFactories only sets its flag.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import landatro.red.stories.module.StoriesSharedModuleInitializer

internal object RedStoriesSharedModule : IModule {
    override val name = "stories-shared"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        // Once this flag is set, repeat calls skip the initializer entirely.
        if (initialized.value) {
            return
        }
        initialized.setAssertTrue(true)

        // This is called only to set factoriesRegistered and does no other work here.
        registerServiceFactories()
        initializer.initialize()
    }

    private val initializer: StoriesSharedModuleInitializer = StoriesSharedModuleInitializer()
}
