/*
 * Sets a new password using a token instead of the current password, then rebuilds the session's
 * email token the same way as the signed-in password change.
 */
package landatro.red.security.service

import red.RedException
import landatro.red.security.TokenManager
import landatro.red.security.TokenType
import landatro.red.security.User
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters

internal suspend fun usersServiceUpdatePasswordWithToken(password: String, token: String): User? {
    // Unlike the signed-in variant, an API failure throws a RedException with code 403 instead of
    // returning null.
    val user = UsersApi.updatePassword(password, token) ?: throw RedException("Failed to update password", 403)
    val originatingToken = TokenManager.getToken(TokenType.Originating)
    return if (originatingToken == null) {
        // No originating token to replace: start a fresh session with the new credentials
        TokenManager.logout()
        TokenManager.setUser(user, EmailToken(user, EmailTokenParameters(password)))
    } else {
        TokenManager.replaceToken(originatingToken, EmailToken(user, EmailTokenParameters(password)))
        TokenManager.getUser()
    }
}
