// AccessToken: the current Facebook access token as the users code reads it (token, user id, expiry in ms)
package landatro.red.security.impl.facebook

/**
 * expires is in milliseconds since the epoch, taken from the SDK token's Date.
 */
class AccessToken(val token: String?, val userId: String?, val expires: Long) {
    companion object {
        /**
         * Without this name the property getter would be getCurrentAccessToken, which clashes with
         * the function below.
         */
        @get:JvmName("currentAccessToken")
        val currentAccessToken: AccessToken?
            get() = com.facebook.AccessToken.getCurrentAccessToken()?.let { AccessToken(it.token, it.userId, it.expires.time) }

        fun getCurrentAccessToken(): AccessToken? = currentAccessToken
    }
}
