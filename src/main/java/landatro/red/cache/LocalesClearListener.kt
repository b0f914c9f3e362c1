/*
 * Clears the Locales cache when a MEMORY or LOCALES clear arrives and ignores every other cache
 * type.
 */
package landatro.red.cache

import red.platform.localization.Locales
import red.platform.localization.clearCache

object LocalesClearListener : CacheClearListener {
    override fun onClearCache(type: CacheType) {
        if (type == CacheType.MEMORY || type == CacheType.LOCALES)
            Locales.clearCache()
    }
}
