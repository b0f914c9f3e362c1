// SimpleToken: a third-party token sent as is in the Authorization header ("<tokenName> <token>")
package landatro.red.security.impl.tokens

import red.platform.http.IToken
import landatro.red.security.TokenClass

class SimpleToken(val token: String, val tokenClass: TokenClass) : IToken {
    override val header: String get() = "${tokenClass.tokenName} $token"
}
