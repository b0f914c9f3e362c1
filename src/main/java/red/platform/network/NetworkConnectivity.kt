/*
 * Reads connectivity from Android's ConnectivityManager on every access: state is Online only
 * while the active network reports itself connected, and type also asks whether that network is
 * metered. NetworkConnectivity.sync compares fresh readings with the last ones it kept and
 * notifies the registered ConnectivityListeners once for each value that changed.
 * SyncConnectivityStateListener runs sync on each app lifecycle state change, so nothing needs to
 * poll.
 */
package red.platform.network

import android.content.Context
import android.net.ConnectivityManager
import red.lifecycle.AppLifecycleEventSource
import red.lifecycle.AppLifecycleListener
import red.lifecycle.AppLifecycleState
import red.listeners.Listeners
import red.platform.GlobalContext

enum class ConnectivityState {
    Online, Offline
}

enum class ConnectivityType {
    None, Metered, UnmeteredFast
}

enum class ConnectivityImageState {
    Enabled, Disabled
}

interface ConnectivityListener {
    fun onStateChanged(state: ConnectivityState)
    fun onTypeChanged(type: ConnectivityType)
    fun onImageStateChanged(state: ConnectivityImageState)
}

/**
 * The device's network, as Android's ConnectivityManager reports it; sync tells the listeners
 * what changed since the last read.
 */
object NetworkConnectivity {
    private val listeners = Listeners<ConnectivityListener>()
    /**
     * Null until the first sync, so the first sync always notifies both the state and the type.
     */
    private var lastState: ConnectivityState? = null
    private var lastType: ConnectivityType? = null

    /**
     * Looked up again on every read; a null manager makes state Offline and type None.
     */
    private val manager: ConnectivityManager?
        get() = GlobalContext.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    val state: ConnectivityState
        get() = if (manager?.activeNetworkInfo?.isConnected == true) ConnectivityState.Online else ConnectivityState.Offline

    val type: ConnectivityType
        get() {
            val manager = manager ?: return ConnectivityType.None
            return when {
                // A network that is not connected gives None, even if Android would call it
                // metered.
                manager.activeNetworkInfo?.isConnected != true -> ConnectivityType.None
                manager.isActiveNetworkMetered -> ConnectivityType.Metered
                else -> ConnectivityType.UnmeteredFast
            }
        }

    @JvmName("currentState")
    fun getState(): ConnectivityState = state

    fun addListener(listener: ConnectivityListener) = listeners.addListener(listener)

    /**
     * Synchronized so that two threads cannot both see the same change and notify it twice.
     */
    @Synchronized
    fun sync() {
        // Read once into locals, so the value that is stored is the same reading that listeners
        // are told about.
        val state = state
        val type = type
        if (state != lastState) {
            lastState = state
            listeners.notifyListeners { it.onStateChanged(state) }
        }
        if (type != lastType) {
            lastType = type
            listeners.notifyListeners { it.onTypeChanged(type) }
        }
    }
}

/**
 * Reads the network again whenever the app changes state, so that connectivity listeners hear of
 * changes that happened while the app was away.
 */
class SyncConnectivityStateListener : AppLifecycleListener {
    override fun onSessionStarted() = Unit

    override fun onStateChanged(state: AppLifecycleState, eventSource: AppLifecycleEventSource) {
        // A change is only reported if it differs from the last sync, so repeated lifecycle events
        // cost no notifications.
        NetworkConnectivity.sync()
    }
}
