/*
 * When invoked, it sends AccountCreatedNotifier to the view model's authLifecycleListeners through
 * notifyListeners.
 */
package landatro.red.login

import kotlinx.coroutines.CoroutineScope

internal class CreateAccountJob(
    private val viewModel: AuthViewModel,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.authLifecycleListeners.notifyListeners(
            AccountCreatedNotifier
        )
    }
}
