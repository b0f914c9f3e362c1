/*
 * On each session start, a launched coroutine fetches the current user, copies the analytics
 * context with the client id, the user id and a new random session id, then updates the geo IP.
 */
package landatro.red.analytics

import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleListener
import red.lifecycle.AppLifecycleState
import red.platform.UUID
import red.tasks.CoroutineDispatchers
import landatro.red.security.User
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

class AnalyticsContextLifecycleListener : AppLifecycleListener {
    /**
     * State changes are ignored here.
     */
    override fun onStateChanged(state: AppLifecycleState, source: AppLifecycleEventSource) {}

    private val usersService: IUsersService by UsersService()

    override fun onSessionStarted() {
        CoroutineDispatchers.launch {
            val user: User? = usersService.getCurrentUser()
            AnalyticsContextManager.mutateContext { it.copy(
                clientId = AnalyticsContextManager.getClientId(),
                userId = user?.id,
                sessionId = UUID.randomUUID().toString()
            )  }
            AnalyticsContextManager.updateGeoIP()
        }
    }
}
