package landatro.red.security

/**
 * Listeners receive the class of the token that failed along with the cause.
 */
interface TokenListener {
    // Occurs when there is a problem retrieving the existing token.
    fun onTokenFailed(tokenClass: TokenClass, throwable: Throwable)
}
