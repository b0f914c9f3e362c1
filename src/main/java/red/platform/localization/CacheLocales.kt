// Locales.clearCache(): what a cache clear asks of the locales; the platform layer keeps no locale cache, so nothing
package red.platform.localization

/**
 * Has no effect, however often or whenever it is called.
 */
fun Locales.clearCache() {}
