/*
 * Shared base for tokens that keeps an invalid flag and a token type in atomic references, and
 * reports failures to listeners before rethrowing them.
 */
package landatro.red.security.impl.tokens

import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.setAssertTrue
import landatro.red.security.Token
import landatro.red.security.TokenType
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceImpl

abstract class BaseToken: Token {
    private val _invalid = AtomicReference(false)
    private val usersService: IUsersService by UsersService()

    override val invalid: Boolean get() { return _invalid.value }
    protected open fun setInvalid(value: Boolean) {
        _invalid.setAssertTrue(value)
    }

    val tokenType = AtomicReference(TokenType.Originating)
    override val type: TokenType get() = tokenType.value

    /**
     * Freezes the error, tells every registered token listener that a token of this class failed,
     * then throws the error. The cast throws ClassCastException if the service is any other
     * IUsersService.
     */
    protected fun onFailure(error: Throwable): Nothing {
        error.freeze()
        (usersService as UsersServiceImpl).tokenManager._tokenListeners.dispatchNotifyListeners {
            it.onTokenFailed(tokenClass, error)
        }
        throw error
    }

}
