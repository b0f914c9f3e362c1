/*
 * Returns the user held by TokenManager, or null when it holds none, logging a debug line before
 * and after the lookup.
 */
package landatro.red.security.service

import red.platform.Log
import landatro.red.security.TokenManager
import landatro.red.security.User

suspend fun internalGetCurrentUser(): User? {
    Log.d("UsersService", "Getting current user")
    val tokenUser = TokenManager.getUser()
    Log.d("UsersService", "Current user ready (if logged in)")
    return tokenUser
}
