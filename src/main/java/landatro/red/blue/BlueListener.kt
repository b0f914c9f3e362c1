/*
 * Relays app lifecycle and login events to BlueService by launching its suspend calls as tasks.
 * Each return to the foreground and each login triggers an update, and logout triggers a reset.
 */
package landatro.red.blue

import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleListener
import red.lifecycle.AppLifecycleState
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.tasks.launch
import landatro.red.security.User
import landatro.red.security.UserListener

/**
 * Listens for app lifecycle and user login/logout events and
 * calls appropriate functions on the blueService.
 */

object BlueListener: AppLifecycleListener, UserListener {

    /**
     * Keeps the last non-null user because a logout arrives as null, and reset still needs the
     * user whose state it clears. It is never cleared back to null.
     */
    private val previousUser = AtomicReference<User?>(null).apply { freeze(this) }

    override fun onStateChanged(state: AppLifecycleState, source: AppLifecycleEventSource) {
        if(state == AppLifecycleState.Foreground) launch { BlueService.update() }
    }

    override fun onUserChanged(user: User?, e: Throwable?, isInitialCall: Boolean) {
        if (user != null) {
            previousUser.set(user)
            launch { BlueService.update() }
        }
        else launch {
            // The remembered user is read inside the launched task. If no user was ever seen,
            // nothing is reset.
            previousUser.value?.let { BlueService.reset(it) }
        }
    }

    override fun onSessionStarted() {
    }
}
