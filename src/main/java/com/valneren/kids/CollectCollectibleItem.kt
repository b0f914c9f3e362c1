/*
 * Passes the kid id as Long, plus set id and collectible, to bafkService.collectCollectible.
 */
package com.valneren.kids

import landatro.red.bafk.model.StoryCollectible

suspend fun EmptyFragment.collectCollectibleItem(
    kidId: Int,
    setId: String,
    collectible: StoryCollectible
) = bafkService.collectCollectible(kidId.toLong(), setId, collectible)
