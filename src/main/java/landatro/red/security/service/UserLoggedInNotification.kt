/*
 * Wraps a logged-in user as a function that calls onUserLoggedIn on whichever listener it
 * receives.
 */
package landatro.red.security.service

import landatro.red.security.User
import landatro.red.security.UserListener

internal class UserLoggedInNotification(val user: User): ((UserListener)->Unit) {
    override fun invoke(listener: UserListener) {
        listener.onUserLoggedIn(user)
    }

}
