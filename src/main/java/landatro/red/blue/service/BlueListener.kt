/*
 * Launches a background blueService update in response to app lifecycle and user changes. A
 * lifecycle update runs only for Allocated or Foreground, and only once the two-minute window
 * since the last accepted change has passed. A user update runs unless the user is null and was
 * null before.
 */
package landatro.red.blue.service

import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleListener
import red.lifecycle.AppLifecycleState
import red.platform.now
import red.platform.threads.AtomicReference
import red.platform.threads.set
import red.platform.toMillis
import red.tasks.CoroutineDispatchers
import landatro.red.security.User
import landatro.red.security.UserListener

class BlueListener : AppLifecycleListener, UserListener {
    private val blueService by BlueService()
    /**
     * Holds true while the last user seen was non-null, so repeated null callbacks skip updates.
     */
    private val hasUser = AtomicReference(false)
    private val lastStateChange = AtomicReference(0L)
    
    override fun onSessionStarted() = Unit

    override fun onStateChanged(state: AppLifecycleState, source: AppLifecycleEventSource) {
        if (state != AppLifecycleState.Allocated && state != AppLifecycleState.Foreground) return
        now().toMillis().also { now ->
            val elapsed = now > (lastStateChange.value + timeout)
            if (!elapsed) return
            // The mark moves only when an update is accepted, so skipped events don't extend the
            // window.
            lastStateChange.set(now)
        }

        CoroutineDispatchers.launch {
            blueService.update()
        }
    }

    override fun onUserChanged(user: User?, error: Throwable?, isInitialCall: Boolean){
        if (user != null || hasUser.value) {
            hasUser.set(user != null)
            CoroutineDispatchers.launch {
                blueService.update()
            }
        }
    }

    companion object {
        // Minimum time between state-change triggered updates
        private const val timeout = 2 * 60 * 1_000L
    }
}
