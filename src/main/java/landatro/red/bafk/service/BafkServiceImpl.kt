/*
 * Every method here forwards its arguments unchanged to the matching call on the BafkApi object
 * and hands back that call's result. Most methods put an elvis operator after the call, so a null
 * from BafkApi becomes a NullPointerException with a short message. getKid, deleteKid,
 * getAchievement, getChallenge, getQuestion, getCollectibleSets, getStories and getStory return
 * BafkApi's result with no such check. The class keeps no state of its own, so its calls need no
 * particular order.
 */
package landatro.red.bafk.service

import landatro.red.bafk.api.BafkApi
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

/**
 * Holds no fields, so one instance can serve any number of calls, and every network detail stays
 * inside BafkApi.
 */
class BafkServiceImpl : IBafkService {

    /**
     * Passes BafkApi's result straight through, with no elvis check and no message of its own.
     */
    override suspend fun getKid(kidId: Long): Kid = BafkApi.getKid(kidId)

    /**
     * The elvis means callers never receive a null list. For example, if BafkApi.getKids(1, 20)
     * yields null, the caller catches a NullPointerException reading "Missing kids information".
     */
    override suspend fun getKids(page: Int, pageSize: Int): Kids = BafkApi.getKids(page, pageSize)?: throw NullPointerException("Missing kids information")

    override suspend fun addKid(kid: NewKid): Kid = BafkApi.addKid(kid)?: throw NullPointerException("Missing kid information")

    override suspend fun updateKid(kidId: Long, update: KidUpdate): Kid = BafkApi.updateKid(kidId, update)?: throw NullPointerException("Missing kid update information")

    /**
     * The return type is inferred from BafkApi.deleteKid, because this expression body declares
     * none.
     */
    override suspend fun deleteKid(kidId: Long) = BafkApi.deleteKid(kidId)

    override suspend fun getAchievements(kidId: Long, page: Int, pageSize: Int): KidAchievements = BafkApi.getAchievements(kidId, page, pageSize)?: throw NullPointerException("Missing achievements information")

    /**
     * Unlike getAchievements above, this single-item lookup adds no null check.
     */
    override suspend fun getAchievement(kidId: Long, achievementId: String): KidAchievement = BafkApi.getAchievement(kidId, achievementId)

    /**
     * The AchievementUpdate goes to BafkApi as given; nothing here checks whether the achievement
     * is already earned.
     */
    override suspend fun earnAchievement(kidId: Long, achievementId: String, update: AchievementUpdate): KidAchievement = BafkApi.earnAchievement(kidId, achievementId, update)?: throw NullPointerException("Missing earn achievement information")

    override suspend fun getAllAchievements(): Achievements = BafkApi.getAllAchievements()?: throw NullPointerException("Missing all achievement information")

    override suspend fun getChallenges(kidId: Long, page: Int, pageSize: Int): KidChallenges = BafkApi.getChallenges(kidId, page, pageSize)?: throw NullPointerException("Missing challenges information")

    override suspend fun getChallenge(kidId: Long, challengeId: String): KidChallenge = BafkApi.getChallenge(kidId, challengeId)

    /**
     * The message names the update, so a failure here can be told apart from one in getChallenge.
     */
    override suspend fun updateChallenge(kidId: Long, challengeId: String, update: ChallengeUpdate): KidChallenge = BafkApi.updateChallenge(kidId, challengeId, update)?: throw NullPointerException("Missing update challenge information")

    override suspend fun getAllChallenges(): Challenges = BafkApi.getAllChallenges()?: throw NullPointerException("Missing all challenge information")

    override suspend fun getQuestions(kidId: Long, page: Int, pageSize: Int): KidQuestions = BafkApi.getQuestions(kidId, page, pageSize)?: throw NullPointerException("Missing questions information")

    override suspend fun getQuestion(kidId: Long, questionId: String): KidQuestion = BafkApi.getQuestion(kidId, questionId)

    /**
     * Only the two ids are sent, so this method passes no answer content.
     */
    override suspend fun answerQuestion(kidId: Long, questionId: String): KidQuestion = BafkApi.answerQuestion(kidId, questionId)?: throw NullPointerException("Missing answer question information")

    /**
     * Returns BafkApi's result without the null-to-exception wrapping used by collectCollectible
     * below.
     */
    override suspend fun getCollectibleSets(kidId: Long): KidCollectibles = BafkApi.getCollectibleSets(kidId)

    /**
     * Collecting a collectible needs both the set id and the StoryCollectible, and a null
     * response is treated as a failure.
     */
    override suspend fun collectCollectible(kidId: Long, setId: String, collectible: StoryCollectible): CollectedCollectibleItem = BafkApi.collectCollectible(kidId, setId, collectible)?: throw NullPointerException("Missing collectible information")

    override suspend fun getAllCollectibles(): Collectibles = BafkApi.getAllCollectibles()?: throw NullPointerException("Missing all collectible information")

    override suspend fun getStories(kidId: Long): KidStories = BafkApi.getStories(kidId)

    override suspend fun getStory(kidId: Long, storyId: String): KidStory = BafkApi.getStory(kidId, storyId)

    /**
     * The StoryAction is forwarded unchanged, and whatever it leads to is decided inside
     * BafkApi.updateStory.
     */
    override suspend fun updateStory(kidId: Long, storyId: String, action: StoryAction): KidStory = BafkApi.updateStory(kidId, storyId, action)?: throw NullPointerException("Missing update story information")

    override suspend fun getAllStories(): Stories = BafkApi.getAllStories()?: throw NullPointerException("Missing all stories information")

    /**
     * The result is the user settings object returned after unsubscribing, not a separate
     * confirmation value.
     */
    override suspend fun unsubscribeAll(unsubscribe: BafkUnsubscribe): BafkUserSettings = BafkApi.unsubscribeAll(unsubscribe)?: throw NullPointerException("Missing unsubscribe information")

    override suspend fun getSettings(): BafkUserSettings = BafkApi.getSettings()?: throw NullPointerException("Missing settings information")

    /**
     * Uses the same message as getSettings, so the message alone does not show which of the two
     * calls got a null.
     */
    override suspend fun updateSettings(info: BafkSettingsInfo): BafkUserSettings = BafkApi.updateSettings(info)?: throw NullPointerException("Missing settings information")

}
