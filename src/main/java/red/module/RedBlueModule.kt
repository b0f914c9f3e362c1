/*
 * Sets up the blue module after the core, installation and geoip modules, which it looks up by
 * name. Factory registration cascades to those three before adding the blue service factory, and
 * initialization follows the same order before the blue initializer runs. Both phases return early
 * once their flag is set.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry

import landatro.red.blue.module.BlueModuleInitializer
import landatro.red.blue.service.BlueServiceImpl
import landatro.red.blue.service.IBlueService

object RedBlueModule : IModule {
    override val name = "blue"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: BlueModuleInitializer = BlueModuleInitializer()

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        factoriesRegistered.setAssertTrue(true)

        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("installation").registerServiceFactories()
        ModuleRegistry.get("geoip").registerServiceFactories()

        ServiceRegistry.setFactoryIfNotSet(IBlueService::class) {
            BlueServiceImpl()
        }
    }

    override fun initialize() {
        if (initialized.value) return
        initialized.setAssertTrue(true)

        // Registration always comes ahead of any initialize call, which is the same order every
        // module here uses.
        registerServiceFactories()

        ModuleRegistry.get("core").initialize()
        ModuleRegistry.get("installation").initialize()
        ModuleRegistry.get("geoip").initialize()

        initializer.initialize()
    }
}
