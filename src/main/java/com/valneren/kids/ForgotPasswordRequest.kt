/*
 * Forwards an email to usersService.forgotPassword and returns whatever that call yields.
 */
package com.valneren.kids

suspend fun EmptyFragment.forgotPasswordRequest(email: String) = usersService.forgotPassword(email)
