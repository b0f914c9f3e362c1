// Locales members that the locales module uses: the locales that the app's resources hold.
package red.platform.localization

import red.globalContext

/**
 * The language tags of the locales the app's assets and resources are translated to.
 */
val Locales.assetLocales: Set<String>
    get() = globalContext.assets.locales
        .filter { it.isNotEmpty() }
        .toSet()
