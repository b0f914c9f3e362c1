/*
 * Saves user changes through UsersApi, throws IllegalStateException when nothing comes back, and
 * stores the returned user in the token manager.
 */
package landatro.red.security.service

import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun updateUserBody(user: User, impl: UsersServiceImpl): User? {
    val updatedUser = UsersApi.update(user) ?: throw IllegalStateException("Cannot update user, user not found")
    return impl.tokenManager.setUser(updatedUser)
}
