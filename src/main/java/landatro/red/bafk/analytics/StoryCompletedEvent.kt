/*
 * Analytics event keyed story_completed, with the same two Bundle fields as StartStoryEvent:
 * storyId and language.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class StoryCompletedEvent(
    val storyId: String,
    val language: String,
) : Event() {
    override val key = "story_completed"

    override fun toBundle() = Bundle().apply {
        putString("storyId", storyId)
        putString("language", language)
    }
}
