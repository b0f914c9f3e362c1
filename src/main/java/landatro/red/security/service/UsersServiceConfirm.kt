/*
 * Confirms a token through UsersApi and returns the confirmed SimpleUser.
 */
package landatro.red.security.service

import landatro.red.security.SimpleUser
import landatro.red.security.TokenManager
import landatro.red.security.TokenType
import landatro.red.security.api.UsersApi

internal suspend fun UsersService.confirm(token: String): SimpleUser =
    UsersApi.confirm(token).also {
        // This runs only after confirm succeeds, so a confirm that throws never triggers the
        // Actual token refresh.
        TokenManager.revalidateAndRefresh(TokenType.Actual)
    }
