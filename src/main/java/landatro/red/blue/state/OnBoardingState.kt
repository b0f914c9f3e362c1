/*
 * Reads and writes the onboarding feature's state through the blue service, converting between the
 * stored group name and OnBoardingGroup. A null or UNKNOWN group is stored as no group, and a
 * missing or unrecognized name reads back as UNKNOWN.
 */
package landatro.red.blue.state

import red.platform.Log
import red.service.ServiceRegistry
import landatro.red.blue.api.model.state.FeatureState
import landatro.red.blue.service.BlueService
import landatro.red.blue.service.IBlueService

object OnBoardingState {
    const val featureId = "onboarding"

    private val blueService by BlueService()

    fun getEnrolled() = blueService.isEnrolled(featureId)
    /**
     * With no stored state, the feature reads as disabled.
     */
    fun getEnabled() = blueService.getState(featureId)?.enabled ?: false
    fun getGroup(): OnBoardingGroup {
        val groupName = blueService.getState(featureId)?.group
        var group: OnBoardingGroup? = null
        if (groupName != null) {
            try {
                // valueOf throws for a name with no matching constant; that case is logged and
                // falls through to UNKNOWN.
                group = OnBoardingGroup.valueOf(groupName)
            } catch (ex: Exception) {
                Log.e("OnBoardingState", "Unknown group: $groupName")
            }
        }
        return group ?: OnBoardingGroup.UNKNOWN
    }

    internal suspend fun setEnabledInternal(enabled: Boolean, group: OnBoardingGroup?) {
        val blueService = ServiceRegistry.get(IBlueService::class)
        // UNKNOWN is stored as null, so getGroup reads it back as UNKNOWN.
        val groupName = if (group == null || group == OnBoardingGroup.UNKNOWN) null else group.name
        blueService.setState(FeatureState(featureId, groupName, enabled))
    }
}
