/*
 * Pushes user changes into the shared analytics context, rewriting client id and user id on a
 * background coroutine.
 */
package landatro.red.analytics

import red.tasks.CoroutineDispatchers
import landatro.red.security.User
import landatro.red.security.UserListener

internal class AnalyticsContextUserListener : UserListener {
    /**
     * A null user clears userId; error and isInitialCall are not used.
     */
    override fun onUserChanged(user: User?, error: Throwable?, isInitialCall: Boolean) {
        CoroutineDispatchers.launch {
            AnalyticsContextManager.mutateContext {
                it.copy(
                    clientId = AnalyticsContextManager.getClientId(),
                    userId = user?.id
                )
            }
        }
    }
}
