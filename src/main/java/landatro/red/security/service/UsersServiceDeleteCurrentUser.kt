/*
 * Deletes the signed-in account remotely with the Originating token, then logs out locally, and
 * always returns null.
 */
package landatro.red.security.service

import landatro.red.security.TokenManager
import landatro.red.security.TokenType
import landatro.red.security.api.UsersApi

internal suspend fun UsersService.deleteCurrentUser(): Any? {
    // If no Originating token exists, error throws IllegalStateException before any remote call or
    // logout.
    val token = TokenManager.getToken(TokenType.Originating)
        ?: error("Token is required")

    UsersApi.delete(TokenManager.current, token)
    TokenManager.logout()
    return null
}
