/*
 * Collects a story collectible for a kid, then reports the item, or null on any exception, to
 * BafkAPI under the caller's index.
 */
package com.valneren.kids

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import landatro.red.bafk.model.StoryCollectible

suspend fun EmptyFragment.collectCollectible(index: Int, kidId: Int, setId: String, collectible: StoryCollectible) {
    try {
        val item = coroutineScope { async { collectCollectibleItem(kidId, setId, collectible) }.await() }
        BafkAPI.__onCollectCollectible(item, 0, "", index)
    } catch (error: Exception) {
        BafkAPI.__onCollectCollectible(null, 0, "", index)
    }
}
