package landatro.red.achievements.deeplink

import landatro.red.deeplink.DeepLinkContext

/**
 * Implemented by the host app; each method returns true only when it handled the link itself.
 */
interface AchievementsDeepLinkListener {

    /**
     * @return true if handled by this handler.
     */
    fun onViewAchievement(context: DeepLinkContext, achievementId: Int): Boolean

    /**
     * @return true if handled by this handler.
     */
    fun onViewAchievements(context: DeepLinkContext): Boolean

    /**
     * @return true if handled by this handler.
     */
    fun onViewUsersAchievement(context: DeepLinkContext, userId: Int, achievementId: Int): Boolean

    /**
     * @return true if handled by this handler.
     */
    fun onViewUsersAchievements(context: DeepLinkContext, userId: Int): Boolean

    /**
     * @return true if handled by this handler.
     */
    fun onViewUsersAchievementAward(context: DeepLinkContext, userId: Int, achievementId: Int): Boolean
}
