/*
 * Registers the users deep-link handler with the shared deep-link registry whenever initialize
 * runs.
 */
package landatro.red.users.module

import landatro.red.deeplink.DeepLinks
import landatro.red.users.deeplink.UsersDeepLinkHandler

public class UsersModuleInitializer {
    public fun initialize() {
        DeepLinks.addHandlers(UsersDeepLinkHandler)
    }
}
