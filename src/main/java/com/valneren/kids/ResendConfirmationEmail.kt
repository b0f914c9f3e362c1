package com.valneren.kids

/**
 * Suspends while usersService resends a confirmation to the given email; returns nothing.
 */
suspend fun EmptyFragment.resendConfirmationEmail(email: String) {
    usersService.resendConfirmation(email)
}
