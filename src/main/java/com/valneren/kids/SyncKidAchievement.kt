/*
 * Records an achievement for a kid through bafkService.earnAchievement and returns the resulting
 * KidAchievement.
 */
package com.valneren.kids

import landatro.red.bafk.model.AchievementUpdate
import landatro.red.bafk.model.KidAchievement

suspend fun EmptyFragment.syncKidAchievement(
    kidId: Long,
    achievementId: String,
    update: AchievementUpdate,
): KidAchievement =
    bafkService.earnAchievement(kidId, achievementId, update)
