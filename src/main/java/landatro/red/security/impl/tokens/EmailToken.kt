/*
 * Builds HTTP Basic credentials once, at construction, from the user name and the stored password.
 * Nothing in this token ever expires or refreshes.
 */
package landatro.red.security.impl.tokens

import red.platform.toBase64
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenParameters
import landatro.red.security.UserHeader

internal class EmailToken(
        override val user: UserHeader,
        internal val parameters: EmailTokenParameters
) : BaseToken() {
    override val tokenClass = TokenClass.Email
    override val scopes get() = emptyList<String>()
    override val refreshable = false
    override val initialized = true
    /**
     * Joins the username and password with a colon before encoding, so user ann with password pw
     * encodes the text ann:pw.
     */
    override val token: String? = (user.username + ":" + parameters.password).toBase64()
    override val refreshToken: String? = null
    /**
     * This zero expiry is never checked, because expired and willExpireSoon are fixed to false.
     */
    override val expires: Long = 0L
    override var header: String? = "Basic $token"
    override val expired get() = false
    override val willExpireSoon get() = false

    override suspend fun getOriginatingId(): String? {
        return user.username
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

    /**
     * Returns the same parameters the token was built with, so the password can be stored and
     * later restored.
     */
    override suspend fun toParameters(): TokenParameters {
        return parameters
    }

    override suspend fun refresh(): Token {
        return this
    }
}
