/*
 * Exchanges an email token for a user id, loads that user with the same token, stores both in the
 * token manager and notifies each listener on the background dispatcher. A null id or user throws
 * a RedException with code 401.
 */
package landatro.red.security.service

import red.RedException
import red.platform.Log
import red.tasks.Dispatchers
import landatro.red.security.Token
import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun UsersServiceImpl.loginWithEmailToken(emailToken: Token): User {
    Log.d("UsersService", "About to login with username/password")
    val id = UsersApi.authenticate(emailToken)
    if (id != null) {
        Log.d("UsersService", "authentication done")
        val userTemp = UsersApi.getUserAfterLogin(id, emailToken)
        if (userTemp != null) {
            Log.d("UsersService", "Found user: ${userTemp.id}")
            // Listeners receive the value returned by setUser, not userTemp itself.
            tokenManager.setUser(userTemp, emailToken).also {
                listeners_.dispatchNotifyListeners { listener ->
                    Dispatchers.backgroundDispatcher.dispatchCoroutine {
                        listener.onLogin(it)
                    }
                }
            }
            return userTemp
        } else
            throw RedException("User not found", 401)
    } else
        throw RedException("Authentication Failed", 401)
}
