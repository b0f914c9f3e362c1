/*
 * Declares a module initializer whose initialize method has an empty body and does nothing.
 */
package landatro.red.geoip.module

class GeoIPModuleInitializer {
    fun initialize() {
    }
}
