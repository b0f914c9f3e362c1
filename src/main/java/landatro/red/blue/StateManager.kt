/*
 * Keeps feature state in three layers: an in-memory map, a per-user copy in settings, and the
 * remote API. Reads try memory first and then settings, and a settings hit is copied into memory.
 * checkState fetches from the API and saves the result, or falls back to the settings copy if the
 * fetch fails. It then updates memory and notifies listeners, and any error ends in a log instead
 * of a throw. clearState drops the HTTP cache entry and the settings copy, then notifies
 * listeners.
 */
package landatro.red.blue

import red.listeners.Listeners
import red.platform.Log
import red.platform.http.RequestManager
import red.platform.http.newURL
import red.platform.threads.freeze
import landatro.red.api.AbstractApi
import landatro.red.blue.api.BlueApi
import landatro.red.blue.api.model.state.State
import landatro.red.security.User

internal object StateManager {

    private val listeners = freeze(Listeners<BlueFeatureStateListener>())

    fun addListener(listener: BlueFeatureStateListener) {
        listeners.addListener(listener)
    }

    fun removeListener(listener: BlueFeatureStateListener) {
        listeners.removeListener(listener)
    }

    /**
     * The memory lookup uses the feature id alone, so the receiver user matters only when the
     * settings copy is read.
     */
    fun User.getState(featureId: String): State? {
        StateMemoryCache.getState(featureId)?.let {
            return it
        }

        Log.w("BlueService", "About to read state from default settings, this will only happen once")

        StateStorageCache(this, featureId).getState()?.let {
            StateMemoryCache.setState(featureId, it)

            return it
        }

        return null
    }

    suspend fun checkState(user: User, featureId: String) {
        try {
            val cache = StateStorageCache(user, featureId)

            val state = try {
                val state = BlueApi.getStateDeprecated(featureId, user.id)
                cache.setState(state)
                state
            } catch (err: Exception) {
                Log.w("BlueService", "Failed to get state ($featureId) from api, using cache if available", err)
                // If there is no settings copy either, the API error is rethrown to the outer
                // catch, which logs it and skips both the memory update and the notification.
                cache.getState() ?: throw err
            }

            StateMemoryCache.setState(featureId, state)

            listeners.dispatchNotifyListeners {
                it.onFeatureStateChanged(featureId)
            }
        } catch (err: Exception) {
            Log.e("BlueService", "Failed to get state: $featureId", err)
        }
    }

    /**
     * Only forwards to the API; neither cache is updated and no listener is notified.
     */
    suspend fun setState(user: User, featureId: String, state: State?): State? {
        return BlueApi.setStateDeprecated(featureId, user.id, state)
    }

    suspend fun clearState(user: User, featureId: String) {
        RequestManager.clearCache(newURL("https://blue${AbstractApi.urlResolver.resolveSuffix("blue")}/4.0/state/$featureId/${user.id}"), false)

        StateStorageCache(user, featureId).setState(null)

        listeners.dispatchNotifyListeners {
            it.onFeatureStateChanged(featureId)
        }
    }
}
