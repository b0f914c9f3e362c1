/*
 * Reports a kid collecting a story collectible within a collectible set, returning the
 * CollectedCollectibleItem that bafkService yields.
 */
package com.valneren.kids

import landatro.red.bafk.model.CollectedCollectibleItem
import landatro.red.bafk.model.StoryCollectible

suspend fun EmptyFragment.syncKidCollectible(
    kidId: Long,
    collectibleSetId: String,
    collectible: StoryCollectible,
): CollectedCollectibleItem =
    bafkService.collectCollectible(kidId, collectibleSetId, collectible)
