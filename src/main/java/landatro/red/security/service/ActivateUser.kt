/*
 * Wraps AvailableUsers.activate for one User in an operation that callers run as a suspend
 * function.
 */
package landatro.red.security.service

import landatro.red.security.User

/** Activate a user. */
private class ActivateUser(val user: User) : AsyncOp<User>() {
    override suspend fun invoke(): User =
        AvailableUsers.activate(user)
}

internal fun activateUser(user: User): suspend () -> User = ActivateUser(user)
