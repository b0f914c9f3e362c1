/*
 * Registers the plans deep-link handler with the shared deep-link registry once initialize is
 * called.
 */
package landatro.red.plans.module

import landatro.red.deeplink.DeepLinks
import landatro.red.plans.deeplink.PlansDeepLinkHandler

class PlansModuleInitializer {
    fun initialize() {
        DeepLinks.addHandlers(PlansDeepLinkHandler)
    }
}
