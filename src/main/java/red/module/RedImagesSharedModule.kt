/*
 * Covers the images-shared module, which has no dependencies and no service factories. Its factory
 * phase only updates a flag, and initialize runs the images-shared initializer on the first call
 * only.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.images.module.ImagesSharedModuleInitializer

object RedImagesSharedModule : IModule {
    override val name = "images-shared"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: ImagesSharedModuleInitializer = ImagesSharedModuleInitializer()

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
