/*
 * Adds activation to UsersService by passing the user straight to AvailableUsers.activate.
 */
package landatro.red.security.service

import landatro.red.security.User

internal suspend fun UsersService.activate(user: User) =
    AvailableUsers.activate(user)
