/*
 * Records an achievement update for a kid and reports the outcome with the list index to
 * BafkAPI.__onEarnAchievement, passing the returned achievement on success.
 */
package com.valneren.kids

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import landatro.red.bafk.model.AchievementUpdate

suspend fun EmptyFragment.earnAchievementJob(scope: CoroutineScope, index: Int, kidId: Int, achievementId: String, update: AchievementUpdate) {
    try {
        val achievement = scope.async { earnAchievementRequest(kidId, achievementId, update) }.await()
        BafkAPI.__onEarnAchievement(achievement, 0, "", index)
    }
    catch(ex: Exception) {
        BafkAPI.__onEarnAchievement(null, 0, "", index)
    }
}
