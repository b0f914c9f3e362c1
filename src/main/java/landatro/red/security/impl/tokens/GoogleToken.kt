/*
 * Holds a Google sign-in credential whose value comes from GoogleUserManager, not from an exchange
 * with a server. The token string and expiry sit in AtomicReferences, and only refresh writes
 * them, under a SuspendedLock. Each successful refresh sets a fixed local lifetime, which
 * willExpireSoon and expired compare with the clock. There is no refresh token and no scopes, and
 * initialize, expire and setValid do nothing.
 */
package landatro.red.security.impl.tokens

import red.RedException
import red.platform.Log
import red.platform.currentTimeMillis
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.tasks.assertNotMainThread
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenParameters
import landatro.red.security.UserHeader
import landatro.red.security.impl.google.GoogleUserManager

class GoogleToken(override val user: UserHeader): BaseToken() {
    override val refreshToken: Nothing? = null
    /**
     * Serializes refresh calls: each call locks with its own owner from newLockOwner and releases
     * it in a finally block.
     */
    private val lock = SuspendedLock()
    private val _token = AtomicReference<String?>(null)
    override var token: String?
        get() = _token.value
        private set(value) {
            _token.setAssertTrue(value)
        }
    private val _expires = AtomicReference(0L)
    override var expires: Long
        get() = _expires.value
        private set(value) {
            _expires.setAssertTrue(value)
        }
    override val tokenClass = TokenClass.Google
    /**
     * Carries the resolutionShown value from one getUser result into the next refresh call's
     * request.
     */
    private var resolutionShown = AtomicReference(false)
    override val scopes: List<String> = emptyList()

    // counts as expiring soon within 10 minutes of the expiry time
    override val willExpireSoon: Boolean
        get() = token.isNullOrEmpty() || currentTimeMillis() + 600000L > expires
    /**
     * Unlike willExpireSoon this has no margin: with expires at now plus 5 minutes, willExpireSoon
     * is true but expired stays false until the clock reaches expires.
     */
    override val expired: Boolean
        get() = token.isNullOrEmpty() || currentTimeMillis() >= expires
    /**
     * Null until a token has been fetched, otherwise the token prefixed with the GoogleJWT scheme.
     */
    override val header: String?
        get() = token?.let { "GoogleJWT $it" }

    override val refreshable: Boolean
        get() = true
    override val initialized: Boolean
        get() = true

    /**
     * Asks GoogleUserManager with false as the only argument; the !! throws if getUser returns
     * null, while a result with a null user yields null.
     */
    override suspend fun getOriginatingId(): String? = GoogleUserManager.getUser(false)!!.user?.id

    override suspend fun exchange(): Token {
        throw UnsupportedOperationException()
    }

    override suspend fun initialize(token: Token?, provider: suspend (Token) -> Unit) {
    }

    /**
     * Fetches a fresh token from GoogleUserManager and sets a new local expiry, then returns this
     * same instance.
     */
    override suspend fun refresh(): Token {
        assertNotMainThread()
        // Fails with status 401 and reports to onFailure before the lock is taken.
        if (invalid) throw RedException("Failed to refresh token, because it's invalid", status = 401).also { onFailure(it) }
        val owner = newLockOwner()
        lock.lock(owner)
        try {
            try {
                // Passes in the resolutionShown value from the last result; the second argument is
                // true here but absent in getOriginatingId.
                val result = GoogleUserManager.getUser(resolutionShown.value, true)!!
                try {
                    resolutionShown.setAssertTrue(result.resolutionShown)
                    // When the result has no user the old token stays, yet the expiry below is
                    // still renewed.
                    result.user?.let { token = it.token }
                }catch (e: RedException){
                    onFailure(e)
                    throw e
                }catch (e: Exception){
                    onFailure(e)
                    Log.e("GoogleToken", "Failed to refresh google token", e)
                    throw RedException("Failed bad, getting google token", status = 401)
                }
                // the refreshed token is treated as valid for 15 minutes
                expires = currentTimeMillis() + 900000L
                Log.i("GoogleToken", "Google Token Refreshed")
            } catch (e: Exception) {
                onFailure(e)
                throw e
            }
        } finally {
            // Releases the lock on every path, so a failed refresh does not block later ones.
            lock.unlock(owner)
        }
        return this
    }


    override suspend fun expire() {
    }

    override suspend fun setValid() {
    }

    override suspend fun toParameters(): TokenParameters {
        return GoogleTokenParameters()
    }
}
