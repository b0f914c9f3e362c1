package com.valneren.kids

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import landatro.red.bafk.model.StoryAction

/**
 * Updates a story and reports the result for [index]; a failure is reported as null.
 */
internal suspend fun EmptyFragment.updateStory(scope: CoroutineScope, index: Int, kidId: Int, storyId: String, action: StoryAction) {
    // Any failure is reported as a null story, keeping the index's callback.
    try {
        // The kid id is widened to Long; the caller waits for the result.
        val story = scope.async { bafkService.updateStory(kidId.toLong(), storyId, action) }.await()
        BafkAPI.__onUpdateStory(story, 0, "", index)
    } catch (ex: Exception) {
        BafkAPI.__onUpdateStory(null, 0, "", index)
    }
}
