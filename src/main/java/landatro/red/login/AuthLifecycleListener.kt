/*
 * Listener interface whose single callback is triggered by AccountCreatedNotifier.
 */
package landatro.red.login

interface AuthLifecycleListener {
    fun onAccountCreated()
}
