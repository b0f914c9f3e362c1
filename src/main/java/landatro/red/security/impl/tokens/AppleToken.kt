/*
 * Stands for an Apple sign-in whose token, expiry and user id are read live from
 * AppleAuthentication on every access, so the object itself keeps only the user header. Status
 * checks compare the current clock with that expiry. The lifecycle calls do nothing, and refresh
 * returns the same instance unchanged.
 */
package landatro.red.security.impl.tokens

import red.platform.currentTimeMillis
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenParameters
import landatro.red.security.UserHeader
import landatro.red.security.impl.apple.AppleAuthentication

internal class AppleToken(override val user: UserHeader) : BaseToken() {
    override val tokenClass = TokenClass.Apple
    override val scopes: List<String> = emptyList()
    override val refreshable = false
    override val initialized = true
    override val token: String? get() = AppleAuthentication.credential?.token
    override val expires: Long get() = AppleAuthentication.expires
    override val refreshToken: Nothing? = null
    /**
     * Expired when there is no token text or the clock has reached the expiry, so an empty
     * credential always counts as expired.
     */
    override val expired: Boolean get() { return token.isNullOrEmpty() || currentTimeMillis() >= expires }
    /**
     * Looks 600_000 ms ahead: if expires is five minutes away, this is true while expired is still
     * false.
     */
    override val willExpireSoon: Boolean get() = token.isNullOrEmpty() || ((currentTimeMillis() + 600_000) > expires) // 10 mins
    override val header: String? get() = if (token == null) null else "Apple $token"

    override suspend fun getOriginatingId(): String? {
        return AppleAuthentication.userId
    }

    override suspend fun expire() {

    }

    override suspend fun setValid() {

    }

    override suspend fun exchange(): Token {
        throw UnsupportedOperationException()
    }

    override suspend fun initialize(token: Token?, block: suspend (Token) -> Unit) {

    }

    override suspend fun toParameters(): TokenParameters {
        return AppleTokenParameters()
    }

    override suspend fun refresh(): Token {
        return this
    }
}
