package com.valneren.kids

import landatro.red.bafk.model.AchievementUpdate
import landatro.red.bafk.model.KidAchievement

/**
 * Widens the kid id to Long and returns the service's KidAchievement unchanged.
 */
suspend fun EmptyFragment.earnAchievementRequest(kid: Int, achievementId: String, credential: AchievementUpdate): KidAchievement = bafkService.earnAchievement(kid.toLong(), achievementId, credential)
