package red.module

/**
 * initialize() does nothing, so calling it any number of times is harmless.
 */
internal class CoreGoogleModuleInitializer {

    // Nothing to initialize.
    fun initialize() {
    }
}
