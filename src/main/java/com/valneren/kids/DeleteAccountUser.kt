/*
 * Deletes the current user through usersService, returning its result.
 */
package com.valneren.kids

suspend fun EmptyFragment.deleteAccountUser() = usersService.deleteCurrentUser()
