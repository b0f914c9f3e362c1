/*
 * Stateless callback that calls onAccountCreated on the AuthLifecycleListener passed to it.
 */
package landatro.red.login

internal object AccountCreatedNotifier : (AuthLifecycleListener) -> Unit {
    override fun invoke(listener: AuthLifecycleListener) {
        listener.onAccountCreated()
    }
}
