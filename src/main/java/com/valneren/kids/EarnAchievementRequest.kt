/*
 * Sends an achievement update for a kid to bafkService, widening the id to Long, and returns the
 * resulting KidAchievement.
 */
package com.valneren.kids

import landatro.red.bafk.model.AchievementUpdate
import landatro.red.bafk.model.KidAchievement

suspend fun EmptyFragment.earnAchievementRequest(kidId: Int, achievementId: String, update: AchievementUpdate): KidAchievement = bafkService.earnAchievement(kidId.toLong(), achievementId, update)
