/*
 * Analytics event keyed story_download_result; success and failure share this key and are told
 * apart by the Boolean downloadSucceeded in the Bundle.
 */
package landatro.red.bafk.analytics

import android.os.Bundle
import landatro.red.analytics.Event

data class StoryDownloadResultEvent(
    val storyId: String,
    val downloadSucceeded: Boolean,
) : Event() {
    override val key = "story_download_result"

    override fun toBundle() = Bundle().apply {
        putString("storyId", storyId)
        putBoolean("downloadSucceeded", downloadSucceeded)
    }
}
