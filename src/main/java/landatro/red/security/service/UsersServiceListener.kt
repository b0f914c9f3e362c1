/*
 * Declares a suspending callback that receives the User on login.
 */
package landatro.red.security.service

import landatro.red.security.User

interface UsersServiceListener {
    suspend fun onLogin(user: User)
}
