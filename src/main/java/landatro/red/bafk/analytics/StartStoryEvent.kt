/*
 * Analytics event keyed story_started; toBundle puts the story id and language under keys matching
 * the field names.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class StartStoryEvent(
    val storyId: String,
    val language: String,
) : Event() {
    override val key = "story_started"

    override fun toBundle() = Bundle().apply {
        putString("storyId", storyId)
        putString("language", language)
    }
}
