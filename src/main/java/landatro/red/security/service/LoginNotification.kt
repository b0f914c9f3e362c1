/*
 * Runs one listener's onLogin for one user as a unit-returning async operation.
 */
package landatro.red.security.service

import landatro.red.security.User

internal class LoginNotification(private val listener: UsersServiceListener, private val user: User):
    AsyncUnitOp() {
    override suspend fun invoke() {
        listener.onLogin(user)
    }
}
