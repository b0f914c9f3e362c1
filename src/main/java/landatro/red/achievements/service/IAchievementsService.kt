package landatro.red.achievements.service

import red.service.IService
import landatro.red.achievements.api.model.Achievement
import landatro.red.achievements.api.model.Progress
import landatro.red.achievements.model.ActionShareAchievement

interface IAchievementsService : IService {
    /**
     * Get achievements
     *
     * Example response: An array of [Achievement]
     *
     * @param imageFormat Optional image format.
     * @return achievements List<[Achievement]>
     */
    suspend fun getAchievements(imageFormat: String? = null): List<Achievement>

    /**
     * Get user progress.
     *
     * Example response: An array of [Progress]
     *
     * @param userId user id
     * @return progresses List<[Progress]>
     */
    suspend fun getProgress(userId: Int): List<Progress>

    /**
     * Get achievement
     *
     * Example response: [Achievement]
     *
     * @param id integer
     * @param imageFormat Optional image format.
     * @return achievements [Achievement]
     */
    suspend fun getAchievement(id: Int, imageFormat: String? = null): Achievement

    /**
     * Records one step of progress for the given share action; throws if the server returns an
     * error or no body.
     */
    suspend fun incrementProgress(achievement: ActionShareAchievement)
}
