/*
 * Logs the user out through usersService; deleteAccount calls this after deletion.
 */
package com.valneren.kids

suspend fun EmptyFragment.deleteAccountLogout() {
    usersService.logout()
}
