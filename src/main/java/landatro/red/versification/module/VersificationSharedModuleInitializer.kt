/*
 * Declares an initialize method whose body does nothing.
 */
package landatro.red.versification.module

class VersificationSharedModuleInitializer {
    fun initialize() {
    }
}
