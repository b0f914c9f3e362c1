/*
 * Shared-module initializer whose initialize method does nothing.
 */
package landatro.red.stories.module

class StoriesSharedModuleInitializer {

    fun initialize() {
        // nothing
    }

}
