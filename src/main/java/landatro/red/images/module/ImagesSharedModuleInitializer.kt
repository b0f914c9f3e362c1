/*
 * Holds an empty initialize hook for the images module; calling it does nothing.
 */
package landatro.red.images.module

class ImagesSharedModuleInitializer {
    fun initialize() {}
}
