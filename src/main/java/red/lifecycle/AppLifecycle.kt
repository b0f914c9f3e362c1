/*
 * Tracks the app's lifecycle state and notifies registered listeners of each change. Nested
 * foreground and background calls are counted, so only the first entry and its matching last exit
 * change state. Entry and exit times are stored in default settings. On entering the foreground,
 * the stored background time decides whether listeners also get a session start.
 */
package red.lifecycle

import java.util.concurrent.atomic.AtomicInteger
import red.listeners.Listeners
import red.platform.Log
import red.platform.LogLevel
import red.platform.currentTimeMillis
import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.decr
import red.platform.threads.incr
import red.platform.threads.set

object AppLifecycle {

    private val listeners: Listeners<AppLifecycleListener> = Listeners()
    private val _state: AtomicReference<AppLifecycleState> = AtomicReference(AppLifecycleState.Unknown)
    /**
     * Counts foreground entries that no enteredBackground call has matched yet, so each
     * enteredForeground needs one matching enteredBackground.
     */
    private val inForegroundCount: AtomicInteger = AtomicInteger(0)
    // Time in background after which returning to foreground starts a new session
    internal val SESSION_TIMEOUT  = AtomicReference(300000L)

    fun register(listener: AppLifecycleListener) {
        listeners.addListener(listener)
    }

    private suspend fun setState(state: AppLifecycleState, source: AppLifecycleEventSource) {
        _state.set(state)
        if(Log.level == LogLevel.INFO) Log.i("AppLifecycle", "Entering state: $state")
        listeners.suspendedNotifyListeners { listener ->
            listener.onStateChanged(state, source)
        }
    }

    suspend fun allocated(source: AppLifecycleEventSource) {
        Settings.defaultSettings.edit().putLong("red.lifecycle.allocated", currentTimeMillis()).commit()
        setState(AppLifecycleState.Allocated, source)
    }

    suspend fun enteredForeground(source: AppLifecycleEventSource) {
        Log.d("AppLifecycle", "enteredForeground")
        val incrCount = inForegroundCount.incr()
        // Only the call whose returned count is 1 goes on; nested entries return early without
        // changing state.
        if(incrCount != 1) {
            Log.i("AppLifecycle", "Already in foreground")
            return
        }
        val now = currentTimeMillis()
        val bg = Settings.defaultSettings.getLong("red.lifecycle.background")
        Settings.defaultSettings.edit().putLong("red.lifecycle.foreground", now).putLong("red.lifecycle.background", 0).commit()
        setState(AppLifecycleState.Foreground, source)
        // Example with the 300000 ms timeout: backgrounded at 1000000 and back at 1200000 gives
        // 900000, which is not above 1000000, so no new session starts. A stored background of 0
        // starts one once the current time is above 300000.
        if(now - SESSION_TIMEOUT.value > bg) {
            Log.i("AppLifecycle", "New Session Started")

            listeners.suspendedNotifyListeners { listener ->  listener.onSessionStarted() }
        }
    }

    suspend fun enteredBackground() {
        Log.d("AppLifecycle", "enteredBackground")
        val decrCount = inForegroundCount.decr()
        // The state becomes Background only when the count drops back to 0.
        if(decrCount != 0) {
            Log.i("AppLifecycle", "Still in foreground")
            return
        }
        Settings.defaultSettings.edit().putLong("red.lifecycle.background", currentTimeMillis()).commit()
        setState(AppLifecycleState.Background, AppLifecycleEventSource.System)
    }
}
