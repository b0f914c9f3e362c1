/*
 * Exposes the bafk service's endpoints as suspend functions. Each one forwards a path, an optional
 * query, an HTTP method and an optional body to the inherited execute, together with a serializer
 * for the reply and, when there is a body, one for the request. The shared ApiDefaults set host
 * "bafk", JSON for both content type and accept, and version 4.0 in place of the 3.1 default.
 * Per-kid resources live under /kids/{kidId}, and the catalog lists sit at top-level paths. String
 * ids are URL-encoded before they are interpolated, while Long kid ids are inserted as they are.
 */
package landatro.red.bafk.api

import kotlinx.serialization.builtins.serializer
import red.platform.http.ContentTypes
import red.platform.http.RequestMethods
import red.platform.http.queryString
import red.platform.urlEncode
import landatro.red.api.AbstractApi
import landatro.red.api.ApiDefaults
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
 * As a Kotlin object there is one shared instance, and its ApiDefaults are built once, when the
 * object is first initialized.
 */
object BafkApi : AbstractApi(
    ApiDefaults(
        "bafk",
        ContentTypes.JSON,
        ContentTypes.JSON,
        "4.0"
    )
) {

    // region Kids

    suspend fun getKid(kidId: Long): Kid =
        execute(
            inType = Kid.serializer(),
            path = "/kids/${kidId}"
        )

    /**
     * Paging values go out unchecked as the page and page_size query parameters, so zero or
     * negative numbers reach the server as they are.
     */
    suspend fun getKids(page: Int, pageSize: Int): Kids =
        execute(
            inType = Kids.serializer(),
            path = "/kids",
            query = queryString {
                add("page", page)
                add("page_size", pageSize)
            }
        )

    /**
     * POSTs the NewKid with its own serializer and decodes the reply as a full Kid, so the request
     * and reply types differ.
     */
    suspend fun addKid(kid: NewKid): Kid =
        execute(
            inType = Kid.serializer(),
            path = "/kids",
            method = RequestMethods.POST,
            outBody = kid,
            outType = NewKid.serializer()
        )

    /**
     * Uses the same path as getKid, but with PUT and a KidUpdate body, and the reply is decoded as
     * a Kid.
     */
    suspend fun updateKid(kidId: Long, update: KidUpdate): Kid =
        execute(
            inType = Kid.serializer(),
            path = "/kids/${kidId}",
            method = RequestMethods.PUT,
            outBody = update,
            outType = KidUpdate.serializer()
        )

    /**
     * There is no body and the reply is decoded with Unit's serializer, so the inferred return
     * type is whatever execute yields for Unit.
     */
    suspend fun deleteKid(kidId: Long) =
        execute(
            inType = Unit.serializer(),
            path = "/kids/${kidId}",
            method = RequestMethods.DELETE
        )

    // endregion

    // region Achievements

    suspend fun getAchievements(kidId: Long, page: Int, pageSize: Int): KidAchievements =
        execute(
            inType = KidAchievements.serializer(),
            path = "/kids/${kidId}/achievements",
            query = queryString {
                add("page", page)
                add("page_size", pageSize)
            }
        )

    /**
     * The achievementId goes through urlEncode, so reserved characters are escaped inside one path
     * segment and cannot alter the route.
     */
    suspend fun getAchievement(kidId: Long, achievementId: String): KidAchievement =
        execute(
            inType = KidAchievement.serializer(),
            path = "/kids/${kidId}/achievements/${achievementId.urlEncode()}"
        )

    /**
     * Uses the same URL as getAchievement. Only the POST method and the AchievementUpdate body set
     * it apart from that read.
     */
    suspend fun earnAchievement(kidId: Long, achievementId: String, update: AchievementUpdate): KidAchievement =
        execute(
            inType = KidAchievement.serializer(),
            path = "/kids/${kidId}/achievements/${achievementId.urlEncode()}",
            method = RequestMethods.POST,
            outBody = update,
            outType = AchievementUpdate.serializer()
        )

    /**
     * This is the full catalog, not tied to any kid, and it takes no paging parameters.
     */
    suspend fun getAllAchievements(): Achievements =
        execute(
            inType = Achievements.serializer(),
            path = "/achievements"
        )

    // endregion

    // region Challenges

    suspend fun getChallenges(kidId: Long, page: Int, pageSize: Int): KidChallenges =
        execute(
            inType = KidChallenges.serializer(),
            path = "/kids/${kidId}/challenges",
            query = queryString {
                add("page", page)
                add("page_size", pageSize)
            }
        )

    /**
     * The challengeId is encoded in the same way as achievementId, so the same escaping rules
     * apply.
     */
    suspend fun getChallenge(kidId: Long, challengeId: String): KidChallenge =
        execute(
            inType = KidChallenge.serializer(),
            path = "/kids/${kidId}/challenges/${challengeId.urlEncode()}"
        )

    /**
     * Updates are sent with POST here, unlike updateKid, which uses PUT.
     */
    suspend fun updateChallenge(kidId: Long, challengeId: String, update: ChallengeUpdate): KidChallenge =
        execute(
            inType = KidChallenge.serializer(),
            path = "/kids/${kidId}/challenges/${challengeId.urlEncode()}",
            method = RequestMethods.POST,
            outBody = update,
            outType = ChallengeUpdate.serializer()
        )

    /**
     * The global challenge list, with no kid scope and no paging.
     */
    suspend fun getAllChallenges(): Challenges =
        execute(
            inType = Challenges.serializer(),
            path = "/challenges"
        )

    // endregion

    // region Questions

    suspend fun getQuestions(kidId: Long, page: Int, pageSize: Int): KidQuestions =
        execute(
            inType = KidQuestions.serializer(),
            path = "/kids/${kidId}/questions",
            query = queryString {
                // Uses the same page and page_size keys as the achievement and challenge lists.
                add("page", page)
                add("page_size", pageSize)
            }
        )

    /**
     * The questionId is URL-encoded before it is placed in the path.
     */
    suspend fun getQuestion(kidId: Long, questionId: String): KidQuestion =
        execute(
            inType = KidQuestion.serializer(),
            path = "/kids/${kidId}/questions/${questionId.urlEncode()}"
        )

    /**
     * Sends a POST with no outBody, so the request carries only the kid and question ids in the
     * path. The updated question is decoded from the reply.
     */
    suspend fun answerQuestion(kidId: Long, questionId: String): KidQuestion =
        execute(
            inType = KidQuestion.serializer(),
            path = "/kids/${kidId}/questions/${questionId.urlEncode()}",
            method = RequestMethods.POST
        )

    // endregion

    // region Collectibles

    suspend fun getCollectibleSets(kidId: Long): KidCollectibles =
        execute(
            inType = KidCollectibles.serializer(),
            path = "/kids/${kidId}/collectible-set"
        )

    /**
     * Collects an item of a collectible set; the item is described by the request body.
     */
    suspend fun collectCollectible(kidId: Long, setId: String, collectible: StoryCollectible): CollectedCollectibleItem =
        execute(
            inType = CollectedCollectibleItem.serializer(),
            path = "/kids/${kidId}/collectible-set/${setId.urlEncode()}/collectibles",
            method = RequestMethods.POST,
            outBody = collectible,
            outType = StoryCollectible.serializer()
        )

    /**
     * The catalog path is /collectibles, while per-kid data lives under
     * /kids/{kidId}/collectible-set.
     */
    suspend fun getAllCollectibles(): Collectibles =
        execute(
            inType = Collectibles.serializer(),
            path = "/collectibles"
        )

    // endregion

    // region Stories

    suspend fun getStories(kidId: Long): KidStories =
        execute(
            inType = KidStories.serializer(),
            path = "/kids/${kidId}/stories"
        )

    /**
     * The storyId is URL-encoded, in the same way as the other string ids.
     */
    suspend fun getStory(kidId: Long, storyId: String): KidStory =
        execute(
            inType = KidStory.serializer(),
            path = "/kids/${kidId}/stories/${storyId.urlEncode()}"
        )

    /**
     * The StoryAction body, sent with POST, tells the server what to do with the story. The reply
     * is the resulting KidStory.
     */
    suspend fun updateStory(kidId: Long, storyId: String, action: StoryAction): KidStory =
        execute(
            inType = KidStory.serializer(),
            path = "/kids/${kidId}/stories/${storyId.urlEncode()}",
            method = RequestMethods.POST,
            outBody = action,
            outType = StoryAction.serializer()
        )

    /**
     * The global story list, with no kid scope and no paging.
     */
    suspend fun getAllStories(): Stories =
        execute(
            inType = Stories.serializer(),
            path = "/stories"
        )

    // endregion

    // region Settings

    /**
     * Set a user's settings to be completely unsubscribed.
     */
    suspend fun unsubscribeAll(unsubscribe: BafkUnsubscribe): BafkUserSettings =
        execute(
            inType = BafkUserSettings.serializer(),
            path = "/settings:unsubscribe_all",
            method = RequestMethods.PUT,
            outBody = unsubscribe,
            outType = BafkUnsubscribe.serializer()
        )

    /**
     * Names GET explicitly, while the other reads leave the method to execute's default. This path
     * has no kid id, and the colon in unsubscribeAll's /settings:unsubscribe_all is part of that
     * literal path.
     */
    suspend fun getSettings(): BafkUserSettings =
        execute(
            inType = BafkUserSettings.serializer(),
            path = "/settings",
            method = RequestMethods.GET
        )

    /**
     * Updates the current user's settings.
     */
    suspend fun updateSettings(info: BafkSettingsInfo): BafkUserSettings =
        execute(
            inType = BafkUserSettings.serializer(),
            path = "/settings",
            method = RequestMethods.PUT,
            outBody = info,
            outType = BafkSettingsInfo.serializer()
        )

    // endregion
}
