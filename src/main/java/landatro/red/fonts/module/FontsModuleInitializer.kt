/*
 * Hooks the fonts cache-clear listener into the cache-clear service once initialize is called.
 */
package landatro.red.fonts.module

import landatro.red.cache.CacheClearService

class FontsModuleInitializer {
  private val cacheClearListener = CacheClearListenerImpl()

  fun initialize() {
    CacheClearService.register(cacheClearListener)
  }
}
