/*
 * Gives the shared blue module an initialize hook that does nothing.
 */
package landatro.red.blue.module

class BlueSharedModuleInitializer {
    fun initialize() {
        
    }
}
