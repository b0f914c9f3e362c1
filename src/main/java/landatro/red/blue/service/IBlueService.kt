/*
 * Defines the blue feature service: per-feature state and enrollment lookups, state listeners, and
 * suspending calls that set or clear state, refresh it and wait for a refresh.
 */
package landatro.red.blue.service

import red.service.IService
import landatro.red.blue.BlueFeatureStateListener
import landatro.red.blue.api.model.state.FeatureState

interface IBlueService : IService {
    val lastUpdated: Long

    fun addStateListener(listener: BlueFeatureStateListener)
    fun getState(featureName: String): FeatureState?
    fun isEnrolled(featureName: String): Boolean
    fun removeStateListener(listener: BlueFeatureStateListener)
    suspend fun clearEnrollment()
    suspend fun clearState()

    fun getAvailableFeatures(): List<String>
    suspend fun setState(state: FeatureState)

    suspend fun update()
    suspend fun waitUntilUpdated()
}
