/*
 * For each listener it is applied to, hands that listener's onLogin for the token user to the
 * background dispatcher.
 */
package landatro.red.security.service

import red.tasks.Dispatchers

import landatro.red.security.User

private class LoginWithEmailTokenListener(private val tokenUser: User): (UsersServiceListener) -> Unit {
    override fun invoke(listener: UsersServiceListener) {
        Dispatchers.backgroundDispatcher.dispatchCoroutine(LoginNotification(listener, tokenUser))
    }
}
