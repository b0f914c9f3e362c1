/*
 * Suspends while usersService fetches the current user; the result may be null.
 */
package com.valneren.kids

import landatro.red.security.User

suspend fun EmptyFragment.fetchCurrentUser(): User? {
    return usersService.getCurrentUser()
}
