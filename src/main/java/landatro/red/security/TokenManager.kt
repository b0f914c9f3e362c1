/*
 * Keeps the current user and that user's tokens in a token store, and controls how those tokens
 * are stored, initialized, refreshed and replaced. A token store is created on first use and kept
 * in `_tokenStore`. Changes to users and tokens run inside the suspending `lock`, and each call
 * passes a lock owner. A user must be stored before tokens are added, and the originating token
 * must come before any other token. Getting a token goes through `prepareToken`, which initializes
 * the token if needed, then returns it, refreshes it in the background or refreshes it right away.
 * The companion object forwards calls to the instance held by the registered users service.
 */
package landatro.red.security

import red.listeners.Listeners
import red.platform.Log
import red.platform.threads.AtomicReference
import red.platform.threads.Lock
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.platform.threads.withLock
import red.tasks.CoroutineDispatchers
import red.tasks.assertNotMainThread
import landatro.red.security.impl.stores.TokenStoreFactory
import landatro.red.security.impl.tokens.BaseToken
import landatro.red.security.impl.tokens.LandaTroToken
import landatro.red.security.impl.tokens.LandaTroTokenParameters
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceImpl
import landatro.red.security.service.getUsersService

class TokenManager {
    /**
     * Stays null until `tokenStore` is first read; after that it holds the one store that every
     * method uses.
     */
    internal val _tokenStore = AtomicReference<TokenStore?>(null)
    internal val _tokenListeners: Listeners<TokenListener> = Listeners()
    /**
     * `setUser(user, token)` holds this lock with an owner and then calls `addToken`, which takes
     * it again with that same owner.
     */
    internal val lock = SuspendedLock()
    /**
     * Guards only the creation of the store in `tokenStore`.
     */
    internal val standardLock = Lock()
    private val usersService: IUsersService by UsersService()

    init {
        freeze()
    }

    internal val factory: TokenFactory get() = tokenStore.factory
    /**
     * Checks twice: it reads the value without the lock, then checks again under `standardLock`.
     * If two callers race on first use, the second one finds the stored value and does not create
     * a second store.
     */
    internal val tokenStore: TokenStore
        get() = (_tokenStore.value ?: standardLock.withLock {
            _tokenStore.value ?: TokenStoreFactory.newTokenStore()
                .also { value -> _tokenStore.setAssertTrue(value) }
        }) ?: throw IllegalStateException("Missing token store")

    suspend fun getAvailableUsers(): List<User> = tokenStore.getAvailableUsers()

    /**
     * Looks up the user by uuid and that user's token pair, prepares the actual token against the
     * originating one, then exchanges it. It returns null if there is no user, no tokens, or no
     * prepared token.
     */
    internal suspend fun getExchangedTokenParameters(uuid: String): TokenParameters? {
        val tokens =
            tokenStore.getUser(uuid)?.let { user -> tokenStore.getTokens(user) } ?: return null
        return prepareToken(
            tokens.actual,
            tokens.originating,
            owner = newLockOwner()
        )?.exchange()?.toParameters()
    }

    suspend fun getUser(): User? = tokenStore.getUser(newLockOwner())?.freeze()

    /**
     * Only updates the details of the user who is already logged in. For example, if user 7 is
     * logged in, passing user 8 throws "Not same user".
     */
    internal suspend fun setUser(user: User): User {
        Log.d("TokenManager", "setUser(user: User)")
        assertNotMainThread()
        val currentUser = getUser() ?: throw IllegalStateException("Not logged in, cannot set user")

        if (currentUser.id != user.id) throw IllegalStateException("Not same user")
        return tokenStore.setUser(user, newLockOwner()).freeze()
    }

    /**
     * Logs a new user in: clears the store, evicts the user cache, stores the user, then adds the
     * token as the originating token. `addToken` throws unless a user is already stored, so the
     * user must be stored first.
     */
    internal suspend fun setUser(user: User, token: Token): User {
        val owner = newLockOwner()
        return lock.withLock(owner) {
            assertNotMainThread()
            Log.d(
                "TokenManager",
                "Setting user & token ${user.username} - ${token.type.name} - ${token.tokenClass.name}"
            )
            tokenStore.let { store ->
                store.logout(owner)     // Ensure user is cleared before we set the user
                usersService.evictUserCache()
                Log.d("TokenManager", "setting user now")
                store.setUser(user, owner).freeze().also {
                    (token as BaseToken).tokenType.setAssertTrue(TokenType.Originating)
                    addToken(token, owner)
                }
            }.also {
                Log.d("TokenManager", "Setting user & token done")
            }
        }
    }

    /**
     * The caller supplies the owner for the lock and the store write, while the logout uses a new
     * owner. The token is initialized with no originating token and tagged as actual. A null
     * result from the store throws a NullPointerException.
     */
    internal suspend fun setUserAndToken(
        user: User,
        token: Token,
        owner: SuspendLockOwner
    ): User =
        lock.withLock(owner) {
            Log.d("TokenManager", "setUserAndToken(user: User, token: Token)")
            assertNotMainThread()
            tokenStore.logout(newLockOwner())     // Ensure user is cleared before we set the user
            token.initialize(null, newOnRefreshedCallback())
            (token as BaseToken).tokenType.setAssertTrue(TokenType.Actual)
            return tokenStore.setUserAndToken(user, token, owner)!!.freeze()
        }

    internal suspend fun logout(owner: SuspendLockOwner): Unit =
        lock.withLock(owner) {
            // The user cache is evicted only after the store has logged out.
            tokenStore.logout(owner)
                .also { usersService.evictUserCache() }
        }

    /**
     * When the new token is originating, the stored actual token is initialized again against it
     * and then expired. This makes the next `prepareToken` call refresh the actual token instead
     * of reusing one built from the old originating token.
     */
    internal suspend fun replaceToken(oldToken: Token, newToken: Token): Unit = lock.withLock(newLockOwner()) {
        assertNotMainThread()
        newToken.initialize(null, newOnRefreshedCallback())
        val owner = newLockOwner()
        tokenStore.replaceToken(oldToken, newToken, lockOwner = owner)
        if (newToken.type == TokenType.Originating) {  // Re-initialize the actual token with the new originating token and expire it
            tokenStore.getToken(TokenType.Actual, lockOwner=owner)?.let { actualToken ->
                actualToken.initialize(newToken, newOnRefreshedCallback())
                actualToken.expire()
            }
        }
    }

    internal fun addTokenListener(listener: TokenListener) {
        _tokenListeners.addListener(listener)
    }

    internal fun removeTokenListener(listener: TokenListener) {
        _tokenListeners.removeListener(listener)
    }

    internal suspend fun addToken(token: Token, owner: SuspendLockOwner): Unit = lock.withLock(owner) {
        assertNotMainThread()
        // A missing id or an id of 0 both count as no logged-in user.
        tokenStore.getUser(owner)?.id.let { userId ->
            if (userId == null || userId == 0) throw IllegalStateException("You must call setUser first")
        }

        Log.d("TokenManager", "Adding token: ${token.type} -> ${token.tokenClass.className}")
        val originatingToken = if (token.type == TokenType.Originating) {
            if (token is LandaTroToken) {
                // LandaTro tokens can be the 'actual' token but a LandaTro 'originating' token is unsupported.
                throw IllegalStateException("LandaTroToken isn't currently supported as actual token")
            }
            null
        } else {
            // A non-originating token cannot be added until an originating token is stored.
            tokenStore.getToken(TokenType.Originating, owner) ?: throw IllegalStateException(
                "Originating token is required before adding any other tokens"
            )
        }
        // An originating token is initialized with null as its own originating token.
        token.initialize(originatingToken, newOnRefreshedCallback())
        if (token.type != TokenType.Originating) {
            tokenStore.setTokens(owner, token)
        } else {
            // Only when no actual token exists yet is a default LandaTro actual token stored
            // along with the originating one; an existing actual token is kept.
            when (tokenStore.getToken(TokenType.Actual, owner)) {
                null -> {
                    Log.d("TokenManager", "Adding originating token")
                    // Initially add a LandaTro token as the default 'actual' token.
                    val actualYVToken = LandaTroToken(token.user, LandaTroTokenParameters())
                    actualYVToken.tokenType.setAssertTrue(TokenType.Actual)
                    tokenStore.setTokens(owner, token, actualYVToken)
                }
                else ->
                    tokenStore.setTokens(owner, token)
            }
        }
    }

    /**
     * A refreshed token is written back only if the store reports it valid. The write uses a new
     * owner, not the owner of whoever started the refresh.
     */
    internal suspend fun newOnRefreshedCallback(): suspend (Token) -> Unit = { token ->
        if (tokenStore.isValid(token)) {
            Log.d("TokenManager", "Saving token ${token.type}")
            tokenStore.setTokens(newLockOwner(), token)
        } else {
            Log.d("TokenManager", "Not Saving token ${token.type}")
        }
    }

    internal suspend fun getToken(type: TokenType, owner: SuspendLockOwner): Token? =
        getToken(type, false, owner)

    /**
     * Returns null if the store has no token of that type. For an actual token, the originating
     * token is fetched only while the actual token is uninitialized, because `prepareToken` uses
     * it only to initialize.
     */
    internal suspend fun getToken(
        type: TokenType,
        preventRefresh: Boolean,
        owner: SuspendLockOwner
    ): Token? {
        Log.d("TokenManager", "Getting token $type")
        tokenStore.getToken(type, owner).let { actualToken ->
            if (actualToken == null) {
                Log.d("TokenManager", "Token not found in token store: $type")
                return null
            }
            if (type != TokenType.Actual) {
                // A token that is not the actual token is prepared without an originating token.
                return prepareToken(
                    actualToken,
                    null,
                    preventRefresh,
                    owner
                )
            }
            val originatingToken = when {
                actualToken.initialized -> {
                    Log.d(
                        "TokenManager",
                        "No need for originating token, the token is already initialized"
                    )
                    null
                }
                else -> {
                    Log.d("TokenManager", "Getting originating token")
                    tokenStore.getToken(TokenType.Originating, owner)
                }
            }
            return prepareToken(
                actualToken,
                originatingToken,
                preventRefresh,
                owner
            )
        }
    }

    /**
     * Returns `TokenClass.Undefined` when no token of that type is stored.
     */
    internal suspend fun getTokenClass(type: TokenType, owner: SuspendLockOwner): TokenClass =
        tokenStore.getToken(type, lockOwner = owner)?.tokenClass ?: TokenClass.Undefined

    /**
     * Takes no lock. The token is expired first, so `refresh` runs even if the token was still
     * fresh.
     */
    internal suspend fun forceRefresh(type: TokenType, owner: SuspendLockOwner) =
        assertNotMainThread().also {
            tokenStore.getToken(type, owner)?.let { token ->
                token.expire()
                if (token.refreshable) token.refresh()
            }
        }

    /**
     * Makes sure the actual token is initialized, with a second check under the lock. For a
     * refreshable token it then marks it valid, expires it and returns the refreshed token. A
     * token that cannot be refreshed is returned as it is, and null is returned when no actual
     * token is stored.
     */
    internal suspend fun revalidateAndRefresh(owner: SuspendLockOwner): Token? {
        assertNotMainThread()
        tokenStore.getToken(TokenType.Actual, owner)?.let { token ->
            if (!token.initialized) {
                lock.withLock(newLockOwner()) {
                    if (!token.initialized) {
                        token.initialize(
                            tokenStore.getToken(TokenType.Originating, owner),
                            newOnRefreshedCallback()
                        )
                    }
                }
            }

            if (!token.refreshable) return token
            token.setValid()
            token.expire()
            return token.refresh()
        }
        return null
    }

    internal suspend fun prepareToken(
        token: Token?,
        originatingToken: Token?,
        owner: SuspendLockOwner
    ): Token? = prepareToken(token, originatingToken, false, owner)

    /**
     * Follows one of three paths. A token that cannot be refreshed is returned after
     * initialization. A token that has not expired is returned at once, and a background refresh
     * is scheduled if it will expire soon. An expired token is refreshed under the caller's owner,
     * and that refreshed token is returned.
     */
    internal suspend fun prepareToken(
        token: Token?,
        originatingToken: Token?,
        preventRefresh: Boolean,
        owner: SuspendLockOwner
    ): Token? {
        assertNotMainThread()
        token?.let { token ->

            if (!token.initialized) {
                lock.withLock(owner) {
                    if (!token.initialized) {
                        Log.d("TokenManager", "initializing token")
                        token.initialize(originatingToken, newOnRefreshedCallback())
                    }
                }
            } else {
                Log.d("TokenManager", "Token already initialized")
            }

            if (!token.refreshable) return token

            if (!token.expired) {
                if (token.willExpireSoon) {
                    // The token is frozen before it is handed to the background coroutine.
                    token.freeze()
                    // Refresh the soon-to-expire token in the background
                    CoroutineDispatchers.launch {
                        // Uses a new owner because this runs outside the caller. It checks again
                        // under the lock and skips the refresh if another path has already
                        // refreshed the token.
                        lock.withLock(newLockOwner()) {
                            if (token.willExpireSoon) {
                                // An invalid token is marked valid before refreshing only when the
                                // caller set `preventRefresh`.
                                if (token.invalid && preventRefresh) token.setValid()
                                token.refresh()
                            }
                        }
                    }
                }
                return token
            }

            Log.d("TokenManager", "Refreshing expired token ${token.type}")
            // Runs under the caller's owner, and the caller waits for the refreshed token.
            return lock.withLock(owner) {
                when {
                    // Quick check to ensure we haven't refreshed our token since requesting the lock
                    !token.expired -> token
                    else -> {
                        if (token.invalid && preventRefresh) token.setValid()
                        token.refresh()
                    }
                }
            }
        }
        // Returns null when the token passed in is null.
        return null
    }

    /**
     * The token manager of the registered users service, for the calls made on TokenManager itself.
     */
    companion object {
        /**
         * Casts the registered users service to `UsersServiceImpl`. If another implementation is
         * registered, the cast throws ClassCastException.
         */
        internal val current: TokenManager get() = (getUsersService() as UsersServiceImpl).tokenManager
        internal val factory: TokenFactory get() = current.factory
        suspend fun getUser(): User? = current.getUser()
        internal suspend fun setUser(user: User): User = current.setUser(user)
        internal suspend fun setUser(user: User, token: Token): User = current.setUser(user, token)
        /**
         * Each forwarding call here creates a new lock owner.
         */
        internal suspend fun getToken(type: TokenType): Token? = current.getToken(type, newLockOwner())
        internal suspend fun replaceToken(oldToken: Token, newToken: Token) = current.replaceToken(oldToken, newToken)
        internal suspend fun logout() = current.logout(newLockOwner())
        internal suspend fun revalidateAndRefresh(type: TokenType): Token? = current.revalidateAndRefresh(newLockOwner())
    }
}
