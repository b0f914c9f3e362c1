// Locales members that the locales module uses: the locales that the app's resources hold, and clearing what is kept of them.
package red.platform.localization

import red.globalContext
import red.platform.threads.AtomicReference
import red.platform.threads.setAssertTrue

private val assetLocalesCache = AtomicReference<Set<String>?>(null)

/**
 * The language tags of the locales the app's assets and resources are translated to, read once and
 * then kept until [clearCache].
 */
val Locales.assetLocales: Set<String>
    get() = assetLocalesCache.value ?: globalContext.assets.locales
        .filter { it.isNotEmpty() }
        .toSet()
        .also { assetLocalesCache.setAssertTrue(it) }

/**
 * Drops the locale data kept in memory, so it is read again on next use.
 */
fun Locales.clearCache() {
    assetLocalesCache.setAssertTrue(null)
}
