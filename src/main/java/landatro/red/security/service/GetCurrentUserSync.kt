// getCurrentUserSync: the current user, read without suspending (null when no one is logged in)
package landatro.red.security.service

import landatro.red.security.User

fun IUsersService.getCurrentUserSync(): User? = currentUserSync
