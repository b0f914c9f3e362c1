/*
 * Callback that reports one stored AuthError through the listener's showError.
 */
package landatro.red.login

internal class ShowErrorNotifier(private val error: AuthError) : (AuthViewModelListener) -> Unit {
    override fun invoke(listener: AuthViewModelListener) {
        listener.showError(error)
    }
}
