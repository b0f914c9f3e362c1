/*
 * Wraps the Facebook SDK's current access token and reads the token, expiry and user id from it on
 * every access. Construction starts SDK initialization in the background and does not wait for it
 * to finish. Refresh must run off the main thread and refuses invalid tokens. It also serializes
 * SDK refreshes through a suspending lock and reports any failure to listeners through onFailure.
 */
package landatro.red.security.impl.tokens

import red.RedException
import red.platform.currentTimeMillis
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.tasks.CoroutineDispatchers
import red.tasks.assertNotMainThread
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenParameters
import landatro.red.security.UserHeader
import landatro.red.security.impl.facebook.AccessToken
import landatro.red.security.impl.facebook.FacebookUtil

internal class FacebookToken(override val user: UserHeader) : BaseToken() {
    override val tokenClass = TokenClass.Facebook
    override val scopes = emptyList<String>()
    override val refreshable = true
    override val initialized = true
    override val token get() = AccessToken.getCurrentAccessToken()?.token
    /**
     * With no current access token, expires is 0, so expired is true.
     */
    override val expires get() = AccessToken.getCurrentAccessToken()?.expires ?: 0L
    override val refreshToken: Nothing? = null
    override val expired: Boolean get() { return token.isNullOrEmpty() || currentTimeMillis() >= expires }
    /**
     * 86_400_000 ms is one day, so a token that expires in 23 hours already reports true.
     */
    override val willExpireSoon: Boolean get() = token.isNullOrEmpty() || ((currentTimeMillis() + 86_400_000) > expires) // 1 day
    override val header: String? get() = if (token == null) null else "Facebook $token"

    /**
     * Each refresh call takes this lock with a fresh owner, so concurrent refreshes on this
     * instance run one at a time.
     */
    private val lock = SuspendedLock()

    init {
        CoroutineDispatchers.launch {
            FacebookUtil.initializeSdk()
        }
    }

    override suspend fun refresh(): Token {
        assertNotMainThread()
        // An invalidated token fails with a 401 RedException, which onFailure reports to listeners
        // and then throws.
        if (invalid) {
            val error = RedException("Failed to refresh token, because it's invalid", 401)
            onFailure(error)
            throw error
        }
        val owner = newLockOwner()
        try {
            lock.lock(owner)
            try {
                FacebookUtil.refreshSync()
            } catch (e: Exception) {
                onFailure(e)
                throw e
            }
        } finally {
            // Unlocking in finally releases the lock even when refreshSync throws.
            lock.unlock(owner)
        }
        return this@FacebookToken
    }

    override suspend fun getOriginatingId(): String? {
        return AccessToken.getCurrentAccessToken()?.userId
    }

    override suspend fun expire() {
        // Do nothing
    }

    override suspend fun setValid() {
        // Do nothing
    }

    override suspend fun exchange(): Token {
        throw UnsupportedOperationException()
    }

    override suspend fun initialize(token: Token?, block: suspend (Token) -> Unit) {
        // Do nothing
    }

    override suspend fun toParameters(): TokenParameters {
        return FacebookTokenParameters()
    }
}
