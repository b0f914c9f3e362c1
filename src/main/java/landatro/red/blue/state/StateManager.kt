/*
 * Keeps feature states in two layers, an in-memory map in front of per-feature entries in default
 * settings, and notifies registered listeners when a feature's state changes. Reads fill memory
 * from settings on a miss. Writes update both layers before listeners are told.
 */
package landatro.red.blue.state

import red.listeners.Listeners
import red.platform.Log
import red.platform.http.RequestManager
import red.platform.http.newURL
import red.platform.threads.freeze
import landatro.red.api.AbstractApi
import landatro.red.blue.BlueFeatureStateListener
import landatro.red.blue.api.model.state.FeatureState

object StateManager {
    private val listeners = Listeners<BlueFeatureStateListener>().freeze()
    fun addListener(listener: BlueFeatureStateListener) = listeners.addListener(listener)
    fun removeListener(listener: BlueFeatureStateListener) = listeners.removeListener(listener)

    /**
     * On a memory miss, the settings entry is read and cached; if settings hold nothing, null is
     * returned and nothing is cached, so later calls read settings again.
     */
    fun getState(featureId: String): FeatureState? {
        var state = StateMemoryCache.getState(featureId)
        if (state == null) {
            Log.w("BlueService", "About to read state from default settings, this will only happen once")
            state = StateStorageCache(featureId).getState()
            if (state == null) return null
            StateMemoryCache.setState(featureId, state)
        }
        return state
    }

    /**
     * Both layers are written before dispatch, so a listener that calls getState sees the new
     * state.
     */
    fun setState(newState: FeatureState) {
        StateMemoryCache.setState(newState.featureId, newState)
        StateStorageCache(newState.featureId).setState(newState)
        listeners.dispatchNotifyListeners { it.onFeatureStateChanged(newState.featureId) }
    }

    suspend fun clearState(
        featureIds: List<String>,
        userId: String?
    ) {
        if (userId != null) {
            // Drops the cached HTTP response for this user's state URL; with a null userId this
            // step is skipped and only local state is cleared.
            RequestManager.clearCache(
                newURL("https://blue" + AbstractApi.urlResolver.resolveSuffix("blue") + "/4.1/state/" + userId),
                false
            )
        }
        for (featureId in featureIds) {
            // Passing null removes the feature's settings entry instead of writing one.
            StateStorageCache(featureId).setState(null)
            // Memory is cleared before each listener hears of the change, so it reads the cleared
            // state and not the old one.
            StateMemoryCache.clear()
            listeners.dispatchNotifyListeners { it.onFeatureStateChanged(featureId) }
        }
        // Memory is cleared again after the loop, for every feature and not just those listed.
        StateMemoryCache.clear()
    }

}
