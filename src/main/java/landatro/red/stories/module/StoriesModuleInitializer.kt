/*
 * Hooks the stories module into the app: initialize adds the stories deep link handler and
 * registers a frozen cache-clear listener, which is created once per initializer instance.
 */
package landatro.red.stories.module

import red.platform.threads.freeze
import landatro.red.cache.CacheClearService
import landatro.red.deeplink.DeepLinks
import landatro.red.stories.deeplink.StoriesDeepLinkHandler
import landatro.red.stories.service.StoriesCacheClearListener

class StoriesModuleInitializer {

    private val storiesCacheClearListener: StoriesCacheClearListener = StoriesCacheClearListener().freeze()

    fun initialize() {
        DeepLinks.addHandlers(StoriesDeepLinkHandler)
        CacheClearService.register(storiesCacheClearListener)
    }

}
