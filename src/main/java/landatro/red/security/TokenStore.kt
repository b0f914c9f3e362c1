/*
 * Storage contract for users and their tokens, with a TokenFactory for building tokens. Calls
 * acting on the current session take a SuspendLockOwner. getAvailableUsers, getTokens,
 * getUser(uuid) and isValid do not take one.
 */
package landatro.red.security

import red.platform.threads.SuspendLockOwner

interface TokenStore {

    val factory: TokenFactory

    suspend fun getAvailableUsers(): List<User>

    suspend fun getToken(tokenType: TokenType, lockOwner: SuspendLockOwner): Token?

    suspend fun getTokens(user: User): Tokens?

    suspend fun getUser(uuid: String): User?

    suspend fun getUser(lockOwner: SuspendLockOwner): User?

    suspend fun isValid(token: Token): Boolean

    suspend fun logout(lockOwner: SuspendLockOwner)

    suspend fun removeAll(lockOwner: SuspendLockOwner)

    suspend fun replaceToken(
        oldToken: Token,
        newToken: Token,
        lockOwner: SuspendLockOwner
    )

    suspend fun setTokens(lockOwner: SuspendLockOwner, vararg tokens: Token)

    suspend fun setUser(
        user: User,
        lockOwner: SuspendLockOwner
    ): User

    /**
     * Unlike setUser, this may return null.
     */
    suspend fun setUserAndToken(
        user: User,
        token: Token,
        lockOwner: SuspendLockOwner
    ): User?

    suspend fun evictTokenAndUserCache(lockOwner: SuspendLockOwner)
}
