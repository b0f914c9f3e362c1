/*
 * Reports app lifecycle changes and user logins to AlpsApi as AlpsEvent records, and logs a
 * UserRecencyEvent when a session starts or a user logs in. onStateChanged stores the newest state
 * in lastState before sending, so a later login event reuses that state. Each callback launches
 * its work in a coroutine through CoroutineDispatchers, so the callbacks return without waiting
 * for the send.
 */
package landatro.red.analytics.alps

import red.Red
import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleListener
import red.lifecycle.AppLifecycleState
import red.platform.Log
import red.platform.LogLevel
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set
import red.tasks.CoroutineDispatchers
import landatro.red.analytics.logSuspend
import landatro.red.dataman.api.model.users.UserRecencyEvent
import landatro.red.security.User
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import landatro.red.security.service.UsersServiceListener

class AlpsListener : AppLifecycleListener, UsersServiceListener {
    private val usersService: IUsersService by UsersService()
    /**
     * Starts as Unknown so a login arriving before any lifecycle change still sends a state.
     */
    private val lastState = AtomicReference<AppLifecycleState>(AppLifecycleState.Unknown).freeze()

    override fun onStateChanged(
        state: AppLifecycleState,
        source: AppLifecycleEventSource
    ) {
        // Stored before the launch so a login handled afterwards sees this state even if this
        // coroutine has not run yet.
        lastState.set(state)
        CoroutineDispatchers.launch {
            if (Log.level == LogLevel.DEBUG) {
                Log.d("AppLifecycle", "Logging state change: $state")
            }

            // The user is read when the coroutine runs, not when the state changed; with no
            // current user, euid is sent as null.
            val user = usersService.getCurrentUser()
            AlpsApi.send(
                AlpsEvent(
                    euid = user?.euid,
                    state = state,
                    source = source,
                    appCode = Red.versionCode
                )
            )

            if (Log.level == LogLevel.DEBUG) {
                Log.d("AppLifecycle", "Logged state change: $state")
            }
        }
    }

    override fun onSessionStarted() {
        CoroutineDispatchers.launch {
            onUserRecency()
        }
    }

    override suspend fun onLogin(user: User) {
        // Only this path catches exceptions; failures in the other launched blocks are not caught
        // here.
        CoroutineDispatchers.launch {
            try {
                // Runs before the send, so if logging recency throws, the login AlpsEvent is
                // skipped.
                onUserRecency()
                AlpsApi.send(
                    AlpsEvent(
                        euid = user.euid,
                        state = lastState.value,
                        source = AppLifecycleEventSource.Login,
                        appCode = Red.versionCode
                    )
                )
            } catch (e: Exception) {
                Log.e("AlpsListener", "Error handling login event", e)
            }
        }
    }

    private suspend fun onUserRecency() {
        Log.d("AppLifecycle", "Logging new session")
        UserRecencyEvent().logSuspend()
    }
}
