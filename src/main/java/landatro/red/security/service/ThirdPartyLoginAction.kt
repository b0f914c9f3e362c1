/*
 * Given a user, yields a function that runs the listener's onLogin for that user on the background
 * dispatcher.
 */
package landatro.red.security.service

import red.tasks.Dispatchers
import landatro.red.security.User

private val thirdPartyLoginAction: (tokenUser: User) -> (UsersServiceListener) -> Unit = { tokenUser ->
    { listener -> Dispatchers.backgroundDispatcher.dispatchCoroutine { listener.onLogin(tokenUser) } }
}
