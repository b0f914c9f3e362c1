/*
 * Changes a password through UsersApi by checking the current password, then points the token
 * manager's session at an email token built from the new password.
 */
package landatro.red.security.service

import red.platform.threads.newLockOwner
import landatro.red.security.TokenType
import landatro.red.security.User
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters

internal suspend fun updatePasswordBody(username: String, newPassword: String, currentPassword: String, impl: UsersServiceImpl): User? {
    // A null API result returns null straight away, and the token manager is never touched.
    val updatedUser = UsersApi.updatePassword(username, newPassword, currentPassword) ?: return null
    val token = impl.tokenManager.getToken(TokenType.Originating, newLockOwner())
    if (token == null) {
        // no originating token to replace: start a fresh session for the updated user
        impl.tokenManager.logout(newLockOwner())
        return impl.tokenManager.setUser(updatedUser, EmailToken(updatedUser, EmailTokenParameters(newPassword)))
    }
    // With an originating token present, that token is swapped for the new one, and the user is
    // read back from the token manager.
    impl.tokenManager.replaceToken(token, EmailToken(updatedUser, EmailTokenParameters(newPassword)))
    return impl.tokenManager.getUser()
}
