package landatro.red.security.service

import red.platform.threads.newLockOwner

import landatro.red.security.User
import landatro.red.security.api.UsersApi

/**
 * Confirms an account from a token string, then forces tokens to be reloaded.
 */
private class ConfirmUser(private val token: String, private val impl: UsersServiceImpl) : AsyncOp<User>() {
    override suspend fun invoke(): User {
        //  call the confirm operation to get the current User
        val user = UsersApi.confirm(token)

        //  evict the cached token and user
        impl.tokenManager.tokenStore.evictTokenAndUserCache(newLockOwner())

        //  revalidate and refresh our tokens
        impl.tokenManager.revalidateAndRefresh(newLockOwner())
        // Runs after the refresh so the confirmation check sees the newly confirmed state.
        impl.checkAccountConfirmation()
        return user
    }
}

internal fun confirmUser(token: String, impl: UsersServiceImpl): suspend () -> User = ConfirmUser(token, impl)
