package red.module

import red.platform.Log
import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

/**
 * Simple registry for managing IModule instances.
 *
 * This is a basic alternative to dependency injection frameworks
 * that provides module registration and initialization management.
 *
 * Modules are responsible for ensuring their dependencies are properly
 * initialized before they are used.
 */
object ModuleRegistry {

    /**
     * The whole map is replaced on each registration; readers see either the old map or the new
     * one.
     */
    private val modules = AtomicReference<Map<String, IModule>>(emptyMap())

    /**
     * Register a module implementation
     */
    fun register(module: IModule) {
        Log.d("ModuleRegistry", "Registering module: ${module.name}")
        // A module registered under an existing name replaces the earlier one.
        setAssertTrue(modules, modules.value + (module.name to module))
    }

    /**
     * Get a registered module by name.
     *
     * @throws IllegalStateException if the module was not registered
     */
    fun get(name: String): IModule {
        // Throws for unknown names, so dependencies such as "core" must be registered before any
        // module looks them up.
        return modules.value[name]
            ?: throw IllegalStateException("Failed to get module: $name")
    }

    /**
     * Initialize all registered modules by calling [IModule.initialize].
     */
    fun initialize() {
        // Iterates in registration order; each module's own guard makes repeat calls, including
        // ones made via dependencies, return immediately.
        modules.value.values.forEach { module ->
            Log.d("ModuleRegistry", "Initializing module: ${module.name}")
            module.initialize()
        }
    }
}
