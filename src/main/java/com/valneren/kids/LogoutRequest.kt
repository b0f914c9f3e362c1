/*
 * Logs the current user out through usersService and discards any returned value.
 */
package com.valneren.kids

suspend fun EmptyFragment.logoutRequest() {
    usersService.logout()
}
