// The operations that UsersServiceImpl runs through updatingUser, each as a suspend () -> User?
package landatro.red.security.service

import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.User
import landatro.red.security.service.loginWithEmailToken as loginWithEmailTokenOp
import landatro.red.security.service.loginWithThirdParty as loginWithThirdPartyOp
import landatro.red.security.service.updateEmail as updateEmailOp

internal fun loginWithThirdPartyUser(tokenClass: TokenClass, impl: UsersServiceImpl): suspend () -> User? =
        { impl.loginWithThirdPartyOp(tokenClass) }

internal fun loginWithEmailTokenUser(token: Token, impl: UsersServiceImpl): suspend () -> User? =
        { impl.loginWithEmailTokenOp(token) }

internal fun updateEmailUser(email: String, reason: String?, impl: UsersServiceImpl): suspend () -> User? =
        { impl.updateEmailOp(email, reason) }

internal fun updatePasswordUser(username: String, password: String, newPassword: String, impl: UsersServiceImpl): suspend () -> User? =
        { updatePasswordBody(username, newPassword, password, impl) }

internal fun updatePasswordWithTokenUser(token: String, newPassword: String, impl: UsersServiceImpl): suspend () -> User? =
        { updatePasswordWithTokenBody(newPassword, token, impl) }

internal fun updateUserUser(user: User, impl: UsersServiceImpl): suspend () -> User? =
        { updateUserBody(user, impl) }
