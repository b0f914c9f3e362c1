/*
 * Registers the downloads module, whose factory phase only records that it ran. initialize sets
 * its own flag, triggers that phase, then runs the download initializer, and any later call
 * returns at the flag check.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

import landatro.red.downloads.module.DownloadModuleInitializer

object RedDownloadsModule : IModule {
    override val name = "downloads"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: DownloadModuleInitializer = DownloadModuleInitializer()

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
