/*
 * Provides the empty initialize step that RedRedFrameworkModule runs after its dependencies.
 */
package red.module

class RedModuleInitializer {
    fun initialize() {
    }
}
