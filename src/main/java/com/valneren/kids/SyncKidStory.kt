/*
 * Applies a StoryAction to one kid's story through bafkService and returns the resulting KidStory.
 */
package com.valneren.kids

import landatro.red.bafk.model.KidStory
import landatro.red.bafk.model.StoryAction

suspend fun EmptyFragment.syncKidStory(
    kidId: Long,
    storyId: String,
    action: StoryAction
): KidStory =
    bafkService.updateStory(kidId, storyId, action)
