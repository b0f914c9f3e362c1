/*
 * Registers the plans service factory and runs PlansModuleInitializer after the modules named
 * core, bible and versification. Both methods visit those three in the same order, with factories
 * before initialization, and each method returns at its flag check after its first call.
 */
package red.module

import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue
import red.service.ServiceRegistry
import landatro.red.plans.module.PlansModuleInitializer
import landatro.red.plans.service.IPlansService
import landatro.red.plans.service.PlansServiceImpl

internal object RedPlansModule : IModule {
    override val name = "plans"
    override fun registerServiceFactories() {
        if (factoriesRegistered.value) {
            return
        }
        factoriesRegistered.setAssertTrue(true)
        ModuleRegistry.get("core").registerServiceFactories()
        ModuleRegistry.get("bible").registerServiceFactories()
        // "versification" matches RedVersificationModule's name, and that module's own flag turns
        // a repeat request, such as one from RedRedFrameworkModule, into an early return.
        ModuleRegistry.get("versification").registerServiceFactories()
        ServiceRegistry.setFactoryIfNotSet(IPlansService::class) {
            PlansServiceImpl()
        }
    }

    private val factoriesRegistered = AtomicReference(false)

    private val initialized = AtomicReference(false)

    override fun initialize() {
        if (initialized.value) {
            return
        }
        initialized.setAssertTrue(true)

        registerServiceFactories()
        ModuleRegistry.get("core").initialize()
        ModuleRegistry.get("bible").initialize()
        ModuleRegistry.get("versification").initialize()
        // This runs last, after all three dependencies have been initialized.
        initializer.initialize()
    }

    private val initializer: PlansModuleInitializer = PlansModuleInitializer()
}
