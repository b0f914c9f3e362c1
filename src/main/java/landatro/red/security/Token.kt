/*
 * Contract for a credential built on IToken. It exposes expiry, validity and initialization state,
 * the token and refresh strings, provider class, type and owning user, with suspend calls to
 * refresh, exchange, expire and serialize it.
 */
package landatro.red.security

import red.platform.http.IToken

interface Token : IToken {
    val expires: Long

    val expired: Boolean

    val initialized: Boolean

    val invalid: Boolean

    val token: String?

    val refreshToken: String?

    val refreshable: Boolean

    val scopes: List<String>?

    val tokenClass: TokenClass

    val type: TokenType

    val user: UserHeader

    val willExpireSoon: Boolean

    suspend fun getOriginatingId(): String?

    suspend fun exchange(): Token

    suspend fun expire()

    suspend fun initialize(initialToken: Token?, block: suspend (Token) -> Unit)

    suspend fun refresh(): Token

    suspend fun setValid()

    suspend fun toParameters(): TokenParameters
}
