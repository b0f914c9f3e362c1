/*
 * Reloads the signed-in user from the server by looking up the id by username, fetching that
 * record and storing it in TokenManager.
 */
package landatro.red.security.service

import landatro.red.security.TokenManager
import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun usersServiceUpdateUserFromToken(): User? {
    val currentUser = TokenManager.getUser()
    if (currentUser == null) {
        throw IllegalStateException("Not logged in, can't update user")
    } else {
        // Each missing result throws IllegalStateException, so the session user is replaced only
        // after both lookups succeed.
        val userId = UsersApi.getUserIdByUsername(currentUser.username) ?: throw IllegalStateException("Cannot update user, user id not found")
        val freshUser = UsersApi.getUser(userId) ?: throw IllegalStateException("Cannot update user from id, user not found")
        return TokenManager.setUser(freshUser)
    }
}
