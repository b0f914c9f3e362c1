/*
 * Analytics event keyed story_uninstall; toBundle packs only the uninstalled story's id into a new
 * Bundle.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class StoryUninstalledEvent(
    val storyId: String,
) : Event() {
    override val key = "story_uninstall"

    override fun toBundle() = Bundle().apply {
        putString("storyId", storyId)
    }
}
