/*
 * Public extension functions forwarding enable toggles to each state object's setEnabledInternal,
 * with the onboarding variant scoped to a given group.
 */
package landatro.red.blue.service.android

import landatro.red.blue.state.GuidedPrayerState
import landatro.red.blue.state.OnBoardingGroup
import landatro.red.blue.state.OnBoardingState

suspend fun GuidedPrayerState.setEnabled(enabled: Boolean) = this.setEnabledInternal(enabled)
suspend fun OnBoardingState.setEnabled(enabled: Boolean, group: OnBoardingGroup) = this.setEnabledInternal(enabled, group)
