/*
 * Analytics event keyed scene_completed; toBundle records which story finished which scene,
 * storing the scene index as an Int.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class SceneCompletedEvent(
    val storyId: String,
    val sceneIndex: Int,
) : Event() {
    override val key = "scene_completed"

    override fun toBundle() = Bundle().apply {
        putString("storyId", storyId)
        putInt("sceneIndex", sceneIndex)
    }
}
