/*
 * Calling initialize adds the achievements deep-link handler to the shared DeepLinks registry.
 */
package landatro.red.achievements.module

import landatro.red.achievements.deeplink.AchievementsDeepLinkHandler
import landatro.red.deeplink.DeepLinks

class AchievementsModuleInitializer {

    fun initialize() {
        DeepLinks.addHandlers(AchievementsDeepLinkHandler)
    }
}
