/*
 * Keeps a bearer access token for the auth server and renews it in place, either with its own
 * refresh token or by trading an originating sign-in token for new token data. initialize()
 * supplies the originating token and a callback. refresh() takes the lock and calls the private
 * refresh(), which builds form parameters through toRequestParameters and
 * toOriginatingTokenParameters, POSTs them, and then either stores the response or hands off to
 * onRefreshFailed. That path can refresh the originating token and retry once. Client ID and
 * secret live in the companion object and are shared by every instance, so they must be set before
 * any request.
 */
package landatro.red.security.impl.tokens

import red.RedException
import red.platform.Log
import red.platform.currentTimeMillis
import red.platform.urlEncode
import red.platform.http.ContentTypes
import red.platform.http.DefaultSerializer
import red.platform.http.RequestBuilder
import red.platform.http.RequestManager
import red.platform.http.RequestMethods
import red.platform.http.newURL
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.tasks.assertNotMainThread
import landatro.red.api.AbstractApi
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenParameters
import landatro.red.security.UserHeader

/**
 * A token which stores the authentication against landatro's servers.
 *
 * Note: Is aware of when an originating token needs to be refreshed and does so automatically.
 *
 * @property user The user header
 * @property parameters The serializable parameters for this token.
 */
class LandaTroToken(
    override val user: UserHeader,
    private val parameters: LandaTroTokenParameters
) : BaseToken() {

    // The token which the authentication originated from
    private val originatingToken = AtomicReference<Token?>(null)
    /**
     * Serializes public refresh() calls on this instance so two refreshes never run at once.
     */
    private val lock = SuspendedLock()

    override val tokenClass: TokenClass get() = TokenClass.LandaTro

    /**
     * Null when there is no access token; otherwise the access token prefixed with "Bearer ".
     */
    override val header: String? get() = if (token == null) null else "Bearer $token"

    override suspend fun getOriginatingId(): String? {
        return user.username
    }

    override val token: String? get() {
        return parameters.data?.accessToken
    }

    override val expires: Long get() {
        // Falls back to 0 when there is no data, so the check now >= expires in expired is then
        // always true.
        return parameters.data?.expiresAt ?: 0
    }

    override val refreshToken: String? get() {
        return parameters.data?.refreshToken
    }

    /**
     * Throws a 401 RedException at once if the token is marked invalid. Otherwise it refreshes
     * with the current refresh token, allowing one retry through the originating token, and
     * returns this same instance with its data updated.
     */
    override suspend fun refresh(): Token {
        assertNotMainThread()
        if (invalid) {
            val e = RedException("Failed to refresh token, because it's invalid", 401)
            onFailure(e)
            throw e
        }

        // The owner is released in finally, so a failing refresh never leaves the lock held.
        val owner = newLockOwner()
        try {
            lock.lock(owner)

            // Get the active token, and get the refresh token, and replace the token.
            refresh(refreshToken, true)
            // onRefreshed holds the callback passed to initialize() as block; it runs only
            // after a successful refresh, so listeners see the new parameters.
            onRefreshed.value?.invoke(this)
        } finally {
            lock.unlock(owner)
        }
        return this
    }

    /**
     * With the flag false it marks the token invalid and throws. With it true it refreshes the
     * originating token, then retries with refresh(null, false). The null forces the
     * originating-token path in toRequestParameters, and false makes a second 401/403 throw
     * instead of looping. Any exception during the retry also marks the token invalid and is
     * wrapped with the original code.
     */
    private suspend fun onRefreshFailed(token: Token, refreshOriginatingTokenOnFail: Boolean, code: Int, errorFields: Map<String, String>?): Token {
        if (!refreshOriginatingTokenOnFail) {
            setInvalid(true)
            Log.w(TAG, "Failed to refresh YV Token: $code ... NOT retrying")
            val e = RedException("Failed to refresh token: $code, not retrying", code, null, errorFields)
            onFailure(e)
            throw e
        }

        Log.w(TAG, "Failed to refresh YV Token: $code ... retrying")
        try {
            token.refresh()
            return refresh(null, false)
        } catch (e: Exception) {
            setInvalid(true)
            Log.e(TAG, "Failed to refresh originating token", e)
            Log.w(TAG, "Failed to refresh YV Token: $code ... NOT retrying")
            val outer = RedException("Failed to refresh token: $code, not retrying", code, null, errorFields, e)
            onFailure(outer)
            throw outer
        }
    }

    /**
     * Appends grant fields chosen by the originating token's class. A LandaTro token uses its
     * refresh token, while Google, Facebook and Apple send the provider token under
     * grant_type=password. Email and ScopedEmail send username and password, and the scoped
     * variant adds its scopes joined by single spaces. A missing provider or refresh token becomes
     * the literal "---error---", and any other class throws IllegalArgumentException.
     */
    private fun toOriginatingTokenParameters(base: String, token: Token): String {
        return when(token.tokenClass) {
            TokenClass.LandaTro -> {
                // Throws IllegalArgumentException before any request is built when the refresh
                // token is null.
                requireNotNull(token.refreshToken) { "Cannot refresh a landatro token with a landatro token that doesn't have a refresh token. token token token." }
                Log.d(TAG, "Using landatro to refresh YV Token")
                "$base&grant_type=refresh_token&refresh_token=${token.refreshToken?.let(::urlEncode) ?: "---error---"}"
            }
            TokenClass.Google -> {
                Log.d(TAG, "Using google to refresh YV Token")
                "$base&grant_type=password&googlejwt=${token.token?.let(::urlEncode) ?: "---error---"}"
            }
            TokenClass.Email -> {
                // If we have no refresh token, use the credentials to get a new auth token.
                Log.d(TAG, "Using email to refresh YV Token")
                // The cast is needed to read the password and throws ClassCastException if the
                // object is not an EmailToken.
                token as EmailToken
                "$base&grant_type=password&username=${urlEncode(token.user.username)}&password=${urlEncode(token.parameters.password)}"
            }
            TokenClass.ScopedEmail -> {
                // If we have no refresh token, use the credentials to get a new auth token.
                Log.d(TAG, "Using email to refresh YV Token")
                token as ScopedEmailToken
                "$base&grant_type=password" +
                        "&username=${urlEncode(token.user.username)}" +
                        "&password=${urlEncode(token.parameters.data.password)}" +
                        "&scope=${token.parameters.data.scopes.joinToString(" ")}"
            }
            TokenClass.Facebook -> {
                Log.d(TAG, "Using facebook to refresh YV Token")
                "$base&grant_type=password&facebook=${token.token?.let(::urlEncode) ?: "---error---"}"
            }
            TokenClass.Apple -> {
                Log.d(TAG, "Using apple to refresh YV Token")
                "$base&grant_type=password&apple=${token.token?.let(::urlEncode) ?: "---error---"}"
            }
            else -> throw IllegalArgumentException("Unsupported token class")
        }
    }

    /**
     * The refresh-token grant is used only when an access token exists and the given refresh token
     * is non-empty. Otherwise an originating token is required (IllegalArgumentException if
     * initialize gave none). It is refreshed first when it is both refreshable and expired.
     */
    private suspend fun toRequestParameters(refreshToken: String?): String {
        val encodedRefreshToken = if (refreshToken == null) null else urlEncode(refreshToken)
        var urlParams = "client_id=${urlEncode(clientId)}&client_secret=${urlEncode(clientSecret)}"

        if (token != null && !encodedRefreshToken.isNullOrEmpty()) {
            // Refresh using refresh token
            urlParams += "&grant_type=refresh_token&refresh_token=$encodedRefreshToken"
        } else {
            // Refresh using originating token
            val originatingToken = requireNotNull(this.originatingToken.value) { "Originating token is required" }
            if (originatingToken.refreshable && originatingToken.expired) {
                originatingToken.refresh()
            }
            urlParams = toOriginatingTokenParameters(urlParams, originatingToken)
        }

        // Return url parameters
        return urlParams
    }

    /**
     * Sends one token request and updates this instance from the reply, so its getters reflect the
     * new data. It returns this on success and otherwise throws, or delegates to onRefreshFailed.
     */
    private suspend fun refresh(refreshToken: String?, refreshOriginatingTokenOnFail: Boolean): Token {
        assertNotMainThread()
        Log.d(TAG, "Refreshing YV Token")

        // Generate url parameters
        val parameters = toRequestParameters(refreshToken)

        // Create url
        val urlString = "https://auth${AbstractApi.urlResolver.resolveSuffix("auth")}/token"

        // Create request
        val request = RequestBuilder().apply {
            url(newURL(urlString))
            method(RequestMethods.POST)
            header("Content-Type", ContentTypes.FORM.contentType)
            body(parameters.encodeToByteArray())
        }.build()

        // Our response
        val response = try {
            // Transport exceptions are reported through onFailure and then rethrown unchanged.
            RequestManager.execute(request, null)
        } catch (e: Exception) {
            onFailure(e)
            throw e
        }

        // Cannot refresh
        val userFriendlyErrorText = "Cannot refresh YV token: ${response.code}"
        // 200 stores the new data. 401 and 403 both go to onRefreshFailed with code 403. Any other
        // status throws a RedException carrying 401 and the response's error keys.
        when(response.code) {
            200 -> {
                val tokenResponse = response.toObject(DefaultSerializer, TokenData.serializer())
                // A null decoded body stores null data, which clears token, refreshToken and
                // expires together.
                this.parameters.setData(tokenResponse?.toLandaTroTokenData())
            }
            401, 403 -> return onRefreshFailed(requireNotNull(originatingToken.value) { "Originating token is required" }, refreshOriginatingTokenOnFail, 403, response.errorKeys)
            else -> {
                val e = RedException(userFriendlyErrorText, 401, null, response.errorKeys)
                onFailure(e)
                throw e
            }
        }

        // Done
        return this
    }

    /**
     * True when an originating token is known or a non-empty refresh token exists.
     */
    override val refreshable: Boolean get() = (originatingToken.value != null || (refreshToken?.isNotEmpty() == true))

    override val expired: Boolean get() {
        // Expired if either token is missing or the current time has reached expiresAt; with
        // expires = 1000 and now = 1000 this is true.
        return token.isNullOrEmpty() || (refreshToken.isNullOrEmpty() || currentTimeMillis() >= expires)
    }

    override val willExpireSoon: Boolean get() {
        // With the 24-hour production window (86,400,000 ms), a token expiring in 12 hours already
        // counts as expiring soon.
        return token.isNullOrEmpty() || (refreshToken.isNullOrEmpty() || currentTimeMillis() + willExpireSoonTimeout > expires)
    }

    override val scopes: List<String> get() {
        // Splits the scope string on single spaces, so "read write" gives ["read", "write"];
        // missing data or scope gives an empty list.
        return parameters.data?.scope?.split(" ")?.toList() ?: emptyList()
    }

    override val initialized: Boolean get() {
        return _initialized.value == true
    }

    override suspend fun toParameters(): TokenParameters {
        return this.parameters
    }

    override suspend fun expire() {
        assertNotMainThread()
        Log.d(TAG, "Expire YV Token")
        // Keeps both tokens but sets expiresAt to 0 so expired turns true, then notifies the
        // callback registered in initialize.
        parameters.setData(parameters.data?.copy(expiresAt = 0))
        onRefreshed.value?.invoke(this)
    }

    override suspend fun setValid() {
        assertNotMainThread()
        setInvalid(false)
    }

    /**
     * Uses the token-exchange grant on the /as/token endpoint with this token's refresh token as
     * the subject. It returns a new LandaTroToken built from the response and leaves this
     * instance's data untouched. The new token has not been through initialize, so it has no
     * originating token or callback. Every non-200 status throws a RedException with code 401.
     */
    override suspend fun exchange(): Token {
        assertNotMainThread()
        Log.d(TAG, "Exchanging YV Token")

        // Encode the refresh token
        val encodedRefreshToken = checkNotNull(refreshToken?.let(::urlEncode)) { "Refresh token is required." }

        // Get encoded URL parameters
        val encodedParameters = "client_id=${urlEncode(clientId)}" +
                "&client_secret=${urlEncode(clientSecret)}" +
                "&grant_type=urn:ietf:params:oauth:grant-type:token-exchange" +
                "&subject_token=$encodedRefreshToken" +
                "&subject_token_type=urn:ietf:params:oauth:token-type:refresh_token"

        // Get url
        val url = "https://auth${AbstractApi.urlResolver.resolveSuffix("auth")}/as/token"

        // Create a request
        val request = RequestBuilder().apply {
            url(newURL(url))
            method(RequestMethods.POST)
            header("Content-Type", ContentTypes.FORM.contentType)
            body(encodedParameters.encodeToByteArray())
        }.build()

        // Get the response
        val response = try {
            RequestManager.execute(request, null)
        } catch (e: Exception) {
            onFailure(e)
            throw e
        }

        // 200? Good to go!
        val error: String? = "Cannot refresh YV token: ${response.code}"
        when(response.code) {
            200 -> Unit
            401 -> {
                Log.d(TAG, "Error: ${response.code} exchanging token")
                val e = RedException(error!!, 401)
                onFailure(e)
                throw e
            }
            else -> {
                val e = RedException(error!!, 401)
                onFailure(e)
                throw e
            }
        }

        // Decode the response
        val tokenResponse = response.toObject(DefaultSerializer, TokenData.serializer())
        // A null decoded body yields parameters with null data, so the new token has no access
        // token.
        val params = LandaTroTokenParameters(tokenResponse?.toLandaTroTokenData())
        val newToken = LandaTroToken(user, params)

        // Success
        assert(params.data?.accessToken == token)
        return newToken
    }

    /**
     * Read by the initialized getter; only initialize() sets it to true.
     */
    private val _initialized = AtomicReference(false)
    /**
     * Invoked after a successful refresh() and after expire(); null until initialize() runs.
     */
    private var onRefreshed = AtomicReference<(suspend (Token) -> Unit)?>(null)
    /**
     * Stores the callback and the originating token, which may be null, before marking the token
     * initialized.
     */
    override suspend fun initialize(token: Token?, block: suspend (Token) -> Unit) {
        Log.d(TAG, "initializing landatro token using ${token?.tokenClass?.name ?: "no token"}")
        this.onRefreshed.setAssertTrue(block)
        this.originatingToken.setAssertTrue(token)
        this._initialized.setAssertTrue(true)
    }


    // Static fields
    companion object {
        /**
         * Companion state is shared by all instances.
         */
        private val _clientId = AtomicReference<String?>(null)
        private val _clientSecret = AtomicReference<String?>(null)
        /**
         * Reading throws IllegalStateException until a value is set; toRequestParameters and
         * exchange read this and clientSecret.
         */
        var clientId: String
            get() = _clientId.value ?: throw IllegalStateException("Missing client ID")
            set(value) = _clientId.setAssertTrue(value)
        var clientSecret: String
            get() = _clientSecret.value ?: throw IllegalStateException("Missing client secret")
            set(value) = _clientSecret.setAssertTrue(value)
        private const val TAG = "LandaTroToken"

        /**
         * 6 minutes (360,000 ms) on staging, 24 hours (86,400,000 ms) otherwise; willExpireSoon
         * adds this to the current time.
         */
        val willExpireSoonTimeout: Long get() {
            return (if (RequestManager.staging) 1000L * 60 * 6 else 1000L * 60 * 60 * 24)
        }
    }
}
