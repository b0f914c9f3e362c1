/*
 * Changes a user's password through UsersApi, then rebuilds the session's email token around the
 * new password so the stored credentials stay current.
 */
package landatro.red.security.service

import landatro.red.security.TokenManager
import landatro.red.security.TokenType
import landatro.red.security.User
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters

internal suspend fun usersServiceUpdatePassword(username: String, newPassword: String, currentPassword: String): User? {
    // A null from the API returns null before any session state is touched.
    val user = UsersApi.updatePassword(username, newPassword, currentPassword) ?: return null
    val token = TokenManager.getToken(TokenType.Originating)
    return if (token == null) {
        // No originating token to replace: start a fresh session with the new credentials
        TokenManager.logout()
        TokenManager.setUser(user, EmailToken(user, EmailTokenParameters(newPassword)))
    } else {
        // Swaps only the originating token, keeping the rest of the session, and returns whatever
        // user TokenManager now holds.
        TokenManager.replaceToken(token, EmailToken(user, EmailTokenParameters(newPassword)))
        TokenManager.getUser()
    }
}
