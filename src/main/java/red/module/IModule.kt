package red.module

/**
 * Base interface for all RED modules.
 */
interface IModule {
    /**
     * A unique name for this module.
     */
    val name: String

    /**
     * Initialize the module's components.
     * Called after service factories are registered.
     */
    fun initialize()

    /**
     * Register service factories for all RedServices
     * used directly in this module.
     *
     * Important: factories should ONLY be initialized if they
     * were not already set! This allows platforms or test-cases
     * to inject their own implementations of RedServices.
     */
    fun registerServiceFactories()
}
