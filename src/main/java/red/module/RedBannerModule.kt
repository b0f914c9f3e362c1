/*
 * Registers the banner service factory after the factories of core and geoip. On initialize it
 * runs registration, then core's and geoip's initialize in that order, then the banner
 * initializer. Flags checked and set at the top of each method make repeat or re-entrant calls
 * return early. If core or geoip is missing from ModuleRegistry, get throws IllegalStateException
 * with this module's flag already set, so a retry does nothing.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry

import landatro.red.banner.module.BannerModuleInitializer
import landatro.red.banner.service.BannerServiceImpl
import landatro.red.banner.service.IBannerService

object RedBannerModule : IModule {

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)
    private val initializer = BannerModuleInitializer()

    override val name = "banner"

    override fun registerServiceFactories() {
        if (factoriesRegistered.value) return
        setAssertTrue(factoriesRegistered, true)

        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("geoip").registerServiceFactories()

        // Register banner service factories
        ServiceRegistry.setFactoryIfNotSet(IBannerService::class) {
            BannerServiceImpl()
        }
    }

    override fun initialize() {
        // Guard against multiple calls
        if (initialized.value) return
        setAssertTrue(initialized, true)

        // Register the service factories
        registerServiceFactories()

        // Initialize the core
        ModuleRegistry.get("core").initialize()

        // Initialize the geoip module
        ModuleRegistry.get("geoip").initialize()

        // Initialize the banner module
        initializer.initialize()
    }
}
