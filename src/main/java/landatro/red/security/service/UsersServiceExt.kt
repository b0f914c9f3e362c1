/*
 * Reads the current user without suspending, preferring the implementation's cached user over a
 * blocking fetch.
 */
package landatro.red.security.service

import kotlinx.coroutines.runBlocking
import landatro.red.security.User

val IUsersService.currentUserSync: User? get() {
    // A receiver that is not a UsersServiceImpl fails the cast, which is caught and returns null.
    return try { (this as UsersServiceImpl).currentCachedUser?.user ?: runBlocking { getCurrentUser() } } catch(ex: Throwable) { null }
}
