// UserListener: told when the current user changes (log in, log out, failure)
package landatro.red.security

interface UserListener {
    fun onUserChanged(user: User?, error: Throwable?, isInitialCall: Boolean)

    /**
     * The default does nothing, so only listeners that care about logins override it.
     */
    fun onUserLoggedIn(user: User) {}
}
