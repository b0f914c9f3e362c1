/*
 * Callback that asks the given listener to show one stored AuthViewType screen.
 */
package landatro.red.login

internal class ShowViewNotifier(private val authViewType: AuthViewType): (AuthViewModelListener) -> Unit{
    override fun invoke(listener: AuthViewModelListener) {
        listener.showAuthView(authViewType)
    }
}
