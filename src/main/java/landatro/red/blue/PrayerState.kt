/*
 * Reports prayer-beta as enabled only when its state is a BooleanState with enabled set; any other
 * state type, or null, gives false.
 */
package landatro.red.blue

import landatro.red.blue.api.model.state.BooleanState

object PrayerState {
    const val featureId = "prayer-beta"

    val enabled: Boolean
        get() = (BlueService.getState(featureId) as? BooleanState)?.enabled ?: false
}
