/*
 * Holds one signed-in user and one token of each type, actual and originating, in atomic
 * references in process memory. Token writes, validity checks and eviction run under one suspend
 * lock taken with a caller-supplied owner, while getUser and getToken read the references
 * directly. Each token is routed to a slot by its type, so storing a token overwrites the previous
 * one of that type. Eviction clears both tokens before it clears the user.
 */
package landatro.red.security.impl.stores

import red.platform.Log
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import landatro.red.security.Token
import landatro.red.security.TokenFactory
import landatro.red.security.TokenParameters
import landatro.red.security.TokenStore
import landatro.red.security.TokenType
import landatro.red.security.TokenUser
import landatro.red.security.Tokens
import landatro.red.security.User

open class MemoryTokenStore : TokenStore {
    /**
     * Set only through setUser and cleared only by evictTokenAndUserCache.
     */
    private val user = AtomicReference<User?>(null).also(::freeze)
    private val originatingToken = AtomicReference<Token?>(null).also(::freeze)
    private val actualToken = AtomicReference<Token?>(null).also(::freeze)
    private val lock: SuspendedLock = SuspendedLock().also(::freeze)

    override val factory: TokenFactory = TokenFactory().also(::freeze)

    /**
     * Both tokens must be present and typed to match their slot. A missing actual token gives null
     * == Actual, which is false, so require throws before anything is stored.
     */
    internal suspend fun setTokens(tokens: Tokens, owner: SuspendLockOwner) {
        lock.withLock(owner) {
            require(tokens.actual?.type == TokenType.Actual) {
                "Actual token type != Actual"
            }
            require(tokens.originating?.type == TokenType.Originating) {
                "Originating token type != Originating"
            }
            originatingToken.setAssertTrue(tokens.originating)
            actualToken.setAssertTrue(tokens.actual)
        }
    }

    override suspend fun getTokens(user: User): Tokens? {
        throw UnsupportedOperationException()
    }

    override suspend fun getUser(uuid: String): User? {
        throw UnsupportedOperationException()
    }

    /**
     * A fresh owner is made because the caller supplies none. The token counts as valid when it
     * equals either stored token, so after eviction every token returns false.
     */
    override suspend fun isValid(token: Token): Boolean {
        val owner = newLockOwner()
        lock.withLock(owner) {
            return !(originatingToken.value != token && actualToken.value != token)
        }
    }

    override suspend fun getAvailableUsers(): List<User> {
        throw UnsupportedOperationException()
    }

    override suspend fun setUserAndToken(user: User, token: Token, owner: SuspendLockOwner): User {
        throw UnsupportedOperationException()
    }

    override suspend fun getUser(owner: SuspendLockOwner): User? {
        return user.value
    }

    /**
     * The username is logged before the type check, so a user that is not a TokenUser is logged
     * and then rejected.
     */
    override suspend fun setUser(user: User, owner: SuspendLockOwner): User {
        Log.i("MemoryTokenStore", "Caching in memory: ${user.username}")
        require(user is TokenUser) { "User must be a TokenUser" }
        this.user.setAssertTrue(user)
        return user
    }

    override suspend fun getToken(type: TokenType, owner: SuspendLockOwner): Token? {
        return when (type) {
            TokenType.Actual -> actualToken.value
            TokenType.Originating -> originatingToken.value
        }
    }
    /**
     * The existing token is not consulted; the replacement goes to the slot for its own type.
     */
    override suspend fun replaceToken(
        existing: Token,
        replacement: Token,
        owner: SuspendLockOwner
    ) {
        setTokens(owner, replacement)
    }
    /**
     * Tokens are applied in order, so when two share a type the last one is kept. An empty call
     * changes nothing.
     */
    override suspend fun setTokens(owner: SuspendLockOwner, vararg tokens: Token) {
        lock.withLock(owner) {
            tokens.forEach {
                Log.d("MemoryTokenStore", "*** set token ${it.type}")
                (when (it.type) {
                    TokenType.Actual -> actualToken
                    TokenType.Originating -> originatingToken
                }).setAssertTrue(it)
            }
        }
    }

    suspend fun getParameters(token: Token): TokenParameters {
        throw UnsupportedOperationException()
    }

    /**
     * Derives the parameters from the token itself and passes both to the two-argument overload.
     */
    suspend fun setParameters(token: Token) {
        val parameters = token.toParameters()
        setParameters(token, parameters)
    }

    suspend fun setParameters(token: Token, parameters: TokenParameters) {
        throw UnsupportedOperationException()
    }

    override suspend fun removeAll(owner: SuspendLockOwner) {
        evictTokenAndUserCache(owner)
    }

    override suspend fun logout(owner: SuspendLockOwner) {
        evictTokenAndUserCache(owner)
    }

    /**
     * The same owner is passed on, so the lock that evictTokenCache takes is requested by the
     * current holder. The user is cleared only after both tokens.
     */
    override suspend fun evictTokenAndUserCache(owner: SuspendLockOwner) {
        lock.withLock(owner) {
            Log.i("MemoryTokenStore", "evictTokenAndUserCache")
            evictTokenCache(owner)
            user.setAssertTrue(null)
        }
    }

    open suspend fun evictTokenCache(owner: SuspendLockOwner) {
        lock.withLock(owner) {
            Log.i("MemoryTokenStore", "evictTokenCache")
            actualToken.setAssertTrue(null)
            originatingToken.setAssertTrue(null)
        }
    }
}
