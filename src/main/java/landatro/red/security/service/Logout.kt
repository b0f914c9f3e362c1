package landatro.red.security.service

import red.platform.http.RequestManager
import landatro.red.security.TokenManager

/**
 * Direct a logged in user to call this function to logout.
 */
suspend fun UsersService.logout() {
    // Tokens are cleared before the user and request caches are evicted.
    TokenManager.logout()
    evictUserCache()
    RequestManager.clearCache()
}
