package landatro.red.security.service

/**
 * Force the user cache to update.
 */
suspend fun UsersService.refreshUserCache() {
    // Delegates to the sync refresh so callers can use one suspend entry point.
    refreshUserCacheSync()
}
