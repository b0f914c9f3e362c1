/*
 * Implements the achievements service by sending reads to AchievementsApi and progress writes to
 * AchievementsApi2. Missing list data becomes an empty list, while a missing single achievement
 * throws NullPointerException.
 */
package landatro.red.achievements.service

import landatro.red.achievements.api.AchievementsApi
import landatro.red.achievements.api.model.Achievement
import landatro.red.achievements.api.model.Progress
import landatro.red.achievements.api.model.achievements.ProgressPost
import landatro.red.achievements.model.ActionShareAchievement

internal class AchievementsServiceImpl : IAchievementsService {

    override suspend fun getAchievements(imageFormat: String?): List<Achievement>
            = AchievementsApi.getAchievements().data ?: listOf()

    override suspend fun getProgress(userId: Int): List<Progress> =
            AchievementsApi.getProgress(userId = userId)?.data ?: listOf()

    override suspend fun getAchievement(id: Int, imageFormat: String?): Achievement
            = AchievementsApi.getAchievement(id = id) ?: throw NullPointerException("Response not sent from server")

    override suspend fun incrementProgress(achievement: ActionShareAchievement) {
        // Posts the enum's id, so VERSE sends ProgressPost(15), and the returned Progress is
        // discarded.
        AchievementsApi2.addProgress(ProgressPost(achievement.achievementId))
    }
}
