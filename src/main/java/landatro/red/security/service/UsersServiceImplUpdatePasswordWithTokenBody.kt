/*
 * Sets a new password with a token string instead of the current password, then rebinds the token
 * manager's session to an email token carrying that new password.
 */
package landatro.red.security.service

import red.RedException
import red.platform.threads.newLockOwner
import landatro.red.security.TokenType
import landatro.red.security.User
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters

internal suspend fun updatePasswordWithTokenBody(password: String, token: String, impl: UsersServiceImpl): User? {
    // Unlike updatePasswordBody, a null API result is not passed on as null: it throws
    // RedException with code 403.
    val updatedUser = UsersApi.updatePassword(password, token) ?: throw RedException("Failed to update password", 403)
    val originatingToken = impl.tokenManager.getToken(TokenType.Originating, newLockOwner())
    if (originatingToken == null) {
        // no originating token to replace: start a fresh session for the updated user
        impl.tokenManager.logout(newLockOwner())
        return impl.tokenManager.setUser(updatedUser, EmailToken(updatedUser, EmailTokenParameters(password)))
    }
    // When an originating token exists, it is replaced rather than logged out, and the result
    // comes back from the token manager's current user.
    impl.tokenManager.replaceToken(originatingToken, EmailToken(updatedUser, EmailTokenParameters(password)))
    return impl.tokenManager.getUser()
}
