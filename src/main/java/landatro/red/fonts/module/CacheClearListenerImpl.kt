/*
 * Clears the fonts service's cache when a FONTS cache-clear event arrives; other cache types are
 * ignored.
 */
package landatro.red.fonts.module

import red.service.ServiceRegistry
import red.tasks.launch
import landatro.red.cache.CacheClearListener
import landatro.red.cache.CacheType
import landatro.red.fonts.service.IFontsService

internal class CacheClearListenerImpl : CacheClearListener {
  override fun onClearCache(type: CacheType) {
    if (type == CacheType.FONTS) {
      launch {
        // Looked up per event, not held by the listener.
        val service = ServiceRegistry[IFontsService::class]
        service.clearCache()
      }
    }
  }
}
