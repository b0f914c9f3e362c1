/*
 * Gives the module an initialize() hook whose body is empty, so calling it has no effect.
 */
package landatro.red.bible.module

class BibleSharedModuleInitializer {
    fun initialize() {

    }
}
