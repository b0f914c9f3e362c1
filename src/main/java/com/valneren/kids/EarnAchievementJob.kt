package com.valneren.kids

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import landatro.red.bafk.model.AchievementUpdate

/**
 * Always calls back exactly once with the same index, so the caller can match replies to requests.
 */
suspend fun EmptyFragment.earnAchievementJob(scope: CoroutineScope, index: Int, kid: Int, achievementId: String, credential: AchievementUpdate) {
    try {
        val job = scope.async {
            earnAchievementRequest(kid, achievementId, credential)
        }
        BafkAPI.__onEarnAchievement(job.await(), 0, "", index)
    }
    catch(ex: Exception) {
        BafkAPI.__onEarnAchievement(null, 0, "", index)
    }
}
