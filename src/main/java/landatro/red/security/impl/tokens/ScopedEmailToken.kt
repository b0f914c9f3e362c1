/*
 * Holds a fixed credential built from the username and the password stored in its parameters. It
 * never expires and cannot be refreshed: refresh returns itself, and exchange throws. toParameters
 * returns the same parameters object that was passed in.
 */
package landatro.red.security.impl.tokens

import red.platform.toBase64
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenParameters
import landatro.red.security.UserHeader

class ScopedEmailToken(override val user: UserHeader, internal val parameters: ScopedEmailTokenParameters): BaseToken() {
    override val refreshToken: String? get() = null
    override val expired: Boolean get() = false
    override val expires: Long get() = 0L
    override val willExpireSoon: Boolean get() = false
    override val scopes: List<String>
        get() = parameters.data.scopes
    override val tokenClass = TokenClass.ScopedEmail
    /**
     * Base64 of username, colon and password, the form used by HTTP Basic auth; username "a" and
     * password "b" give toBase64("a:b").
     */
    override val token: String? = toBase64("${user.username}:${parameters.data.password}")
    override suspend fun getOriginatingId(): String? = user.username
    override val initialized: Boolean
        get() = true

    /**
     * Built once at construction; it relies on token being declared above, otherwise token would
     * still be null here.
     */
    override var header: String? = "Basic $token"
    override val refreshable = false

    override suspend fun exchange(): Token {
        throw UnsupportedOperationException()
    }

    override suspend fun initialize(token: Token?, provider: suspend (Token) -> Unit) {

    }

    override suspend fun refresh(): Token {
        return this
    }

    override suspend fun expire() {
    }

    override suspend fun setValid() {
    }

    override suspend fun toParameters(): TokenParameters {
        return parameters
    }

}
