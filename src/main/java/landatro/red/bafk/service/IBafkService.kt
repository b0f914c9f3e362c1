/*
 * Declares the suspending calls for the service's user settings, kids, and each kid's
 * achievements, stories, collectibles, questions and challenges, resolved through the BafkService
 * delegate. Calls that take a kidId act on that kid. The getAll calls take no kid id and return
 * the types not prefixed with Kid.
 */
package landatro.red.bafk.service

import red.service.IService
import landatro.red.bafk.model.AchievementUpdate
import landatro.red.bafk.model.Achievements
import landatro.red.bafk.model.BafkSettingsInfo
import landatro.red.bafk.model.BafkUnsubscribe
import landatro.red.bafk.model.BafkUserSettings
import landatro.red.bafk.model.ChallengeUpdate
import landatro.red.bafk.model.Challenges
import landatro.red.bafk.model.CollectedCollectibleItem
import landatro.red.bafk.model.Collectibles
import landatro.red.bafk.model.Kid
import landatro.red.bafk.model.KidAchievement
import landatro.red.bafk.model.KidAchievements
import landatro.red.bafk.model.KidChallenge
import landatro.red.bafk.model.KidChallenges
import landatro.red.bafk.model.KidCollectibles
import landatro.red.bafk.model.KidQuestion
import landatro.red.bafk.model.KidQuestions
import landatro.red.bafk.model.KidStories
import landatro.red.bafk.model.KidStory
import landatro.red.bafk.model.KidUpdate
import landatro.red.bafk.model.Kids
import landatro.red.bafk.model.NewKid
import landatro.red.bafk.model.Stories
import landatro.red.bafk.model.StoryAction
import landatro.red.bafk.model.StoryCollectible

interface IBafkService : IService {

    suspend fun updateSettings(info: BafkSettingsInfo): BafkUserSettings

    suspend fun getSettings(): BafkUserSettings

    /**
     * The login listener calls this with the user's opt-out date and ignores the returned
     * settings. If this throws, the listener leaves its synced flag unset.
     */
    suspend fun unsubscribeAll(unsubscribe: BafkUnsubscribe): BafkUserSettings

    suspend fun addKid(newKid: NewKid): Kid

    suspend fun deleteKid(kidId: Long)

    suspend fun getKid(kidId: Long): Kid

    /**
     * Kids, a kid's achievements, questions and challenges are listed by page and pageSize. Their
     * base and limits are not fixed by this interface.
     */
    suspend fun getKids(page: Int, pageSize: Int): Kids

    suspend fun updateKid(kidId: Long, update: KidUpdate): Kid

    /**
     * Takes both the achievement id and an AchievementUpdate body, and returns that kid's
     * achievement record.
     */
    suspend fun earnAchievement(kidId: Long, achievementId: String, update: AchievementUpdate): KidAchievement

    suspend fun getAchievement(kidId: Long, achievementId: String): KidAchievement

    suspend fun getAchievements(kidId: Long, page: Int, pageSize: Int): KidAchievements

    suspend fun getAllAchievements(): Achievements

    suspend fun updateStory(kidId: Long, storyId: String, action: StoryAction): KidStory

    /**
     * The set id names the collectible set; the collectible carries its own story id.
     */
    suspend fun collectCollectible(kidId: Long, setId: String, collectible: StoryCollectible): CollectedCollectibleItem

    suspend fun getQuestion(kidId: Long, questionId: String): KidQuestion

    suspend fun answerQuestion(kidId: Long, questionId: String): KidQuestion

    suspend fun getQuestions(kidId: Long, page: Int, pageSize: Int): KidQuestions

    suspend fun getAllCollectibles(): Collectibles

    /**
     * Unlike achievements, questions and challenges, a kid's collectible sets and stories are
     * fetched without page arguments.
     */
    suspend fun getCollectibleSets(kidId: Long): KidCollectibles

    suspend fun getAllStories(): Stories

    suspend fun getStory(kidId: Long, storyId: String): KidStory

    suspend fun getStories(kidId: Long): KidStories

    /**
     * Progress is sent as a ChallengeUpdate body, and the call returns the kid's updated
     * challenge.
     */
    suspend fun updateChallenge(kidId: Long, challengeId: String, progress: ChallengeUpdate): KidChallenge

    suspend fun getChallenge(kidId: Long, challengeId: String): KidChallenge

    suspend fun getChallenges(kidId: Long, page: Int, pageSize: Int): KidChallenges

    suspend fun getAllChallenges(): Challenges
}
