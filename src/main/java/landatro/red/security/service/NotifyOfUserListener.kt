/*
 * Wraps one user change as a function that forwards the user, error and initialization flag to a
 * listener's onUserChanged.
 */
package landatro.red.security.service

import landatro.red.security.User
import landatro.red.security.UserListener

internal class NotifyOfUserListener(val user:User?, val error:Throwable?, val fromInitialization:Boolean):(UserListener) -> Unit {
    override fun invoke(listener: UserListener) {
        listener.onUserChanged(user, error, fromInitialization)
    }
}
