/*
 * Saves user changes through UsersApi and stores the returned record in TokenManager as the
 * session's user.
 */
package landatro.red.security.service

import landatro.red.security.TokenManager
import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun usersServiceUpdateUser(user: User): User? {
    val updatedUser = UsersApi.update(user) ?: throw IllegalStateException("Cannot update user, user not found")
    return TokenManager.setUser(updatedUser)
}
