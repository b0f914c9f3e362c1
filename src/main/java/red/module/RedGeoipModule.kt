/*
 * Sets up the geoip module on top of core. Registering factories first has core register its own
 * and then adds the geoip service factory, and initializing brings up core before running the
 * geoip initializer.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry

import landatro.red.geoip.module.GeoIPModuleInitializer
import landatro.red.geoip.service.GeoIPServiceImpl
import landatro.red.geoip.service.IGeoIPService

object RedGeoipModule : IModule {
    override val name = "geoip"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: GeoIPModuleInitializer = GeoIPModuleInitializer()

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        factoriesRegistered.setAssertTrue(true)

        ModuleRegistry.get("core").registerServiceFactories()

        ServiceRegistry.setFactoryIfNotSet(IGeoIPService::class) {
            GeoIPServiceImpl()
        }
    }

    override fun initialize() {
        if (initialized.value) return
        initialized.setAssertTrue(true)

        registerServiceFactories()

        // If another module has already initialized the module named core, this call returns at
        // that module's own flag check instead of repeating its work.
        ModuleRegistry.get("core").initialize()

        initializer.initialize()
    }
}
