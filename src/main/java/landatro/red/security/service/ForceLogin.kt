/*
 * Stores the user and credentials in TokenManager, then returns what a parameterless
 * UsersService.updateUser yields.
 */
package landatro.red.security.service

import landatro.red.security.Token
import landatro.red.security.TokenManager
import landatro.red.security.User

suspend fun forceLogin(user: User, credentials: Token): User {
    TokenManager.setUser(user, credentials)
    return UsersService.updateUser()
}
