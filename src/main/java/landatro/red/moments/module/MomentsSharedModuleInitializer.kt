/*
 * Empty initializer: initialize takes no arguments and performs no work.
 */
package landatro.red.moments.module

class MomentsSharedModuleInitializer() {
    fun initialize() {}
}
