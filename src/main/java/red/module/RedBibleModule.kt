/*
 * Wires the bible module into the module registry in two phases that each run once:
 * registerServiceFactories first asks seven dependency modules, looked up by name, to register
 * their factories and then registers factories for four bible service interfaces. initialize runs
 * that registration, initializes the same dependencies in the same order, and finally runs the
 * bible initializer. Each phase has its own flag, so repeated or re-entrant calls do nothing after
 * the first.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry
import landatro.red.bible.module.BibleModuleInitializer
import landatro.red.bible.service.BibleBundlesServiceImpl
import landatro.red.bible.service.BibleLocaleServiceImpl
import landatro.red.bible.service.BibleServiceImpl
import landatro.red.bible.service.IBibleBundlesService
import landatro.red.bible.service.IBibleLocaleService
import landatro.red.bible.service.IBibleService
import landatro.red.bible.service.IVerseOfTheDayService
import landatro.red.bible.service.VerseOfTheDayServiceImpl

object RedBibleModule : IModule {
    override val name = "bible"

    private val factoriesRegistered = AtomicReference(false)
    private val initialized = AtomicReference(false)

    private val initializer: BibleModuleInitializer = BibleModuleInitializer()

    override fun registerServiceFactories() {
        // The flag is set before any dependency is touched, so if a dependency calls back into
        // this module, the nested call returns here instead of recursing.
        if (factoriesRegistered.value) return
        factoriesRegistered.setAssertTrue(true)

        ModuleRegistry.get("moments-shared").registerServiceFactories()
        ModuleRegistry.get("moments").registerServiceFactories()
        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("versification").registerServiceFactories()
        ModuleRegistry.get("geoip").registerServiceFactories()
        ModuleRegistry.get("images").registerServiceFactories()
        ModuleRegistry.get("locales").registerServiceFactories()

        // Each lambda only defers building the implementation, so no service object is constructed
        // during registration itself.
        ServiceRegistry.setFactoryIfNotSet(IBibleBundlesService::class) {
            BibleBundlesServiceImpl()
        }
        ServiceRegistry.setFactoryIfNotSet(IBibleLocaleService::class) {
            BibleLocaleServiceImpl()
        }
        ServiceRegistry.setFactoryIfNotSet(IBibleService::class) {
            BibleServiceImpl()
        }
        ServiceRegistry.setFactoryIfNotSet(IVerseOfTheDayService::class) {
            VerseOfTheDayServiceImpl()
        }
    }

    override fun initialize() {
        if (initialized.value) return
        initialized.setAssertTrue(true)

        registerServiceFactories()

        // Dependencies are initialized in the same order their factories were registered above,
        // and the bible initializer runs only after all seven.
        ModuleRegistry.get("moments-shared").initialize()
        ModuleRegistry.get("moments").initialize()
        ModuleRegistry.get("core").initialize()
        ModuleRegistry.get("versification").initialize()
        ModuleRegistry.get("geoip").initialize()
        ModuleRegistry.get("images").initialize()
        ModuleRegistry.get("locales").initialize()

        initializer.initialize()
    }
}
