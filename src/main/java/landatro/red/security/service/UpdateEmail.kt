/*
 * Sends the trimmed email to the server, then stores and returns a copy of the current TokenUser
 * with that email.
 */
package landatro.red.security.service

import landatro.red.security.TokenUser
import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun UsersServiceImpl.updateEmail(email: String, reason: String?): User {
    val trimmedEmail = email.trim()
    UsersApi.updateEmail(trimmedEmail, reason)
    return (tokenManager.getUser() as TokenUser).copy(email = trimmedEmail).also {
        tokenManager.setUser(it)
    }
}
