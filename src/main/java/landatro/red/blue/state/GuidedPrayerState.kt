/*
 * Exposes the guided prayer feature's enrollment and enabled flags, read through BlueService, and
 * sends enabled changes as an ENABLED state through the registered IBlueService.
 */
package landatro.red.blue.state

import red.service.ServiceRegistry
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.blue.service.BlueService
import landatro.red.blue.service.IBlueService

object GuidedPrayerState {

    const val featureId = "guided_prayer"
    private val blueService by BlueService()

    val enrolled: Boolean
        get() = blueService.isEnrolled(featureId)

    /**
     * False when no state exists for the feature.
     */
    val enabled: Boolean
        get() = blueService.getState(featureId)?.enabled ?: false

    internal suspend fun setEnabledInternal(enabled: Boolean) {

        ServiceRegistry.get(IBlueService::class)
            .setState(FeatureState(featureId, "ENABLED", enabled))
    }
}
