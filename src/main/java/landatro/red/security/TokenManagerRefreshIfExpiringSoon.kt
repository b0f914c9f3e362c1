/*
 * Refreshes a token ahead of expiry for TokenManager. Nothing happens unless the store reports the
 * token valid and it will expire soon. Any exception is logged, not rethrown.
 */
package landatro.red.security

import red.platform.Log

internal suspend fun TokenManager.refreshIfExpiringSoon(token: Token, forceValid: Boolean) {
    try {
        if (tokenStore.isValid(token)) { // Make sure the actual token will be valid
            if (token.willExpireSoon) {
                Log.d(
                    "TokenManager",
                    "Refreshing token (${token.type}) that will expire soon or has expired"
                )
                // With forceValid, a token flagged invalid is marked valid before refresh is
                // called.
                if (token.invalid && forceValid)
                    token.setValid()

                token.refresh()
            }
        }
    } catch (e: Exception) {
        Log.e("TokenManager", "Error refreshing token ${token.type}: ${e.message}")
    }
}
