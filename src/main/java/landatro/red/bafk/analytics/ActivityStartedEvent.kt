/*
 * Analytics event keyed activity_started; toBundle packs the activity id into a fresh Android
 * Bundle.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class ActivityStartedEvent(
    val activityId: String,
) : Event() {
    override val key = "activity_started"

    override fun toBundle() = Bundle().apply {
        putString("activityId", activityId)
    }
}
