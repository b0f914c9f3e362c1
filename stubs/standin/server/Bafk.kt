package standin.server

import java.net.URLDecoder
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import landatro.red.bafk.model.AchievementUpdate
import landatro.red.bafk.model.ChallengeUpdate
import landatro.red.bafk.model.CollectedCollectibleItem
import landatro.red.bafk.model.CollectibleItem
import landatro.red.bafk.model.Kid
import landatro.red.bafk.model.KidAchievement
import landatro.red.bafk.model.KidAchievements
import landatro.red.bafk.model.KidChallenge
import landatro.red.bafk.model.KidChallenges
import landatro.red.bafk.model.KidCollectible
import landatro.red.bafk.model.KidCollectibles
import landatro.red.bafk.model.KidQuestion
import landatro.red.bafk.model.KidQuestions
import landatro.red.bafk.model.KidStories
import landatro.red.bafk.model.KidStory
import landatro.red.bafk.model.KidUpdate
import landatro.red.bafk.model.Kids
import landatro.red.bafk.model.NewKid
import landatro.red.bafk.model.StoryAction
import landatro.red.bafk.model.StoryCollectible
import red.platform.http.json

/**
 * The bafk service (version 4.0, plain JSON; errors as {"errors": [{"key", "error"}]}): the kids of
 * the signed-in user (the user of the bearer token the request carries; without one, 401)
 * and each kid's progress, kept in memory. A kid that was added (with the progress it brings) is
 * listed; answering a question, earning an achievement, updating a challenge, reading or
 * downloading a story and collecting a collectible change what the kid's lists then show. The
 * paged lists (kids, questions, achievements, challenges) answer page (from 1) of page_size with
 * next_page when more follow. Settings are the accounts' (BafkSettings.kt).
 */
internal fun StandInServer.bafk() {
    class Progress(var kid: Kid) {
        val questions = LinkedHashMap<String, KidQuestion>()
        val achievements = LinkedHashMap<String, KidAchievement>()
        val challenges = LinkedHashMap<String, KidChallenge>()
        val collectibles = LinkedHashMap<String, LinkedHashMap<String, Int>>()
        val stories = LinkedHashMap<String, KidStory>()
    }

    val kids = LinkedHashMap<Long, Pair<String, Progress>>()
    var nextId = 1L

    fun error(code: Int, key: String) = StandInServer.Answer(code, JsonObject(mapOf("errors" to JsonArray(listOf(
        JsonObject(mapOf("key" to JsonPrimitive(key), "error" to JsonPrimitive(key))))))).toString().encodeToByteArray())

    fun <T> ok(serializer: KSerializer<T>, value: T, code: Int = 200) =
        StandInServer.Answer(code, json.encodeToString(serializer, value).encodeToByteArray())

    fun <T> StandInServer.Call.decode(serializer: KSerializer<T>): T = json.decodeFromString(serializer, body.decodeToString())

    fun <T> page(call: StandInServer.Call, all: Collection<T>, answer: (List<T>, Int, Boolean) -> StandInServer.Answer): StandInServer.Answer {
        val page = call.parameter("page")?.toIntOrNull() ?: 1
        val size = call.parameter("page_size")?.toIntOrNull() ?: 25
        if (page < 1 || size < 1) return error(400, "bafk.paging.invalid")
        val from = ((page - 1) * size).coerceAtMost(all.size)
        return answer(all.toList().subList(from, (from + size).coerceAtMost(all.size)), size, from + size < all.size)
    }

    /** Whose request it is: the user its bearer token was handed out for, else the header itself. */
    fun owner(call: StandInServer.Call): String? = call.headers["authorization"]?.firstOrNull()?.let { header ->
        synchronized(usersData) { usersData.accessTokens[header.removePrefix("Bearer ")] }?.let { "user $it" } ?: header
    }

    /** The caller's kid of that id, or the error to answer with. */
    fun kid(call: StandInServer.Call, match: MatchResult, answer: (Progress) -> StandInServer.Answer): StandInServer.Answer {
        val owner = owner(call) ?: return error(401, "bafk.authorization.required")
        val progress = synchronized(kids) { kids[match.groupValues[1].toLongOrNull()]?.takeIf { it.first == owner }?.second }
            ?: return error(404, "bafk.kid.not_found")
        return synchronized(progress) { answer(progress) }
    }

    fun id(match: MatchResult, group: Int = 2): String = URLDecoder.decode(match.groupValues[group], "UTF-8")

    val kidPath = "/bafk/4\\.0/kids/([0-9]+)"

    on("GET", "/bafk/4\\.0/kids") { call, _ ->
        val owner = owner(call) ?: return@on error(401, "bafk.authorization.required")
        val mine = synchronized(kids) { kids.values.filter { it.first == owner }.map { it.second.kid } }
        page(call, mine) { list, size, next -> ok(Kids.serializer(), Kids(list, size, next)) }
    }

    on("POST", "/bafk/4\\.0/kids") { call, _ ->
        val owner = owner(call) ?: return@on error(401, "bafk.authorization.required")
        val new = call.decode(NewKid.serializer())
        if (new.name.isBlank()) return@on error(400, "bafk.kid.name.required")
        val progress = Progress(synchronized(kids) { Kid(nextId++, new.name, new.age, new.gender) })
        new.questions.forEach { progress.questions[it.id] = it }
        new.achievements.forEach { progress.achievements[it.id] = it }
        new.challenges.forEach { progress.challenges[it.id] = it }
        new.collectibles.forEach { set -> progress.collectibles[set.id] = LinkedHashMap(set.items.associate { it.item to it.count }) }
        new.legacyStories.forEach {
            progress.stories[it.id] = KidStory(it.id, it.count, it.downloaded, it.collectibles.values.sum())
        }
        synchronized(kids) { kids[progress.kid.id] = owner to progress }
        ok(Kid.serializer(), progress.kid, 201)
    }

    on("PUT", kidPath) { call, match ->
        val update = call.decode(KidUpdate.serializer())
        kid(call, match) { progress ->
            val updated = Kid(progress.kid.id, update.name, update.age, update.gender)
            progress.kid = updated
            ok(Kid.serializer(), updated)
        }
    }

    on("DELETE", kidPath) { call, match ->
        kid(call, match) { progress ->
            synchronized(kids) { kids.remove(progress.kid.id) }
            StandInServer.Answer(204, ByteArray(0))
        }
    }

    // Questions: answering one counts it.
    on("GET", "$kidPath/questions") { call, match ->
        kid(call, match) { p -> page(call, p.questions.values) { list, size, next -> ok(KidQuestions.serializer(), KidQuestions(list, size, next)) } }
    }
    on("POST", "$kidPath/questions/([^/]+)") { call, match ->
        kid(call, match) { p ->
            val question = KidQuestion(id(match), (p.questions[id(match)]?.count ?: 0) + 1)
            p.questions[question.id] = question
            ok(KidQuestion.serializer(), question)
        }
    }

    // Achievements: earning one counts it and keeps the levels completed.
    on("GET", "$kidPath/achievements") { call, match ->
        kid(call, match) { p -> page(call, p.achievements.values) { list, size, next -> ok(KidAchievements.serializer(), KidAchievements(list, size, next)) } }
    }
    on("POST", "$kidPath/achievements/([^/]+)") { call, match ->
        val update = call.decode(AchievementUpdate.serializer())
        kid(call, match) { p ->
            val achievement = KidAchievement(id(match), update.levelsComplete, (p.achievements[id(match)]?.count ?: 0) + 1)
            p.achievements[achievement.id] = achievement
            ok(KidAchievement.serializer(), achievement)
        }
    }

    // Challenges: an update adds the story to the requirements completed.
    on("GET", "$kidPath/challenges") { call, match ->
        kid(call, match) { p -> page(call, p.challenges.values) { list, size, next -> ok(KidChallenges.serializer(), KidChallenges(list, size, next)) } }
    }
    on("POST", "$kidPath/challenges/([^/]+)") { call, match ->
        val update = call.decode(ChallengeUpdate.serializer())
        kid(call, match) { p ->
            val reqs = (p.challenges[id(match)]?.reqsComplete ?: emptyList()).let { if (update.storyId in it) it else it + update.storyId }
            val challenge = KidChallenge(id(match), reqs, "in_progress")
            p.challenges[challenge.id] = challenge
            ok(KidChallenge.serializer(), challenge)
        }
    }

    // Collectible sets: collecting an item counts it in its set and in its story.
    on("GET", "$kidPath/collectible-set") { call, match ->
        kid(call, match) { p ->
            val sets = p.collectibles.map { (id, items) -> KidCollectible(id, items.map { CollectibleItem(it.key, it.value) }) }
            ok(KidCollectibles.serializer(), KidCollectibles(sets, sets.size, false))
        }
    }
    on("POST", "$kidPath/collectible-set/([^/]+)/collectibles") { call, match ->
        val collectible = call.decode(StoryCollectible.serializer())
        kid(call, match) { p ->
            val items = p.collectibles.getOrPut(id(match)) { LinkedHashMap() }
            val count = (items[collectible.item] ?: 0) + 1
            items[collectible.item] = count
            val story = p.stories[collectible.storyId] ?: KidStory(collectible.storyId)
            p.stories[story.id] = story.copy(collectiblesCount = story.collectiblesCount + 1)
            ok(CollectedCollectibleItem.serializer(), CollectedCollectibleItem(collectible.item, count))
        }
    }

    // Stories: "read" counts a reading, "download" and "uninstall" set the downloaded flag.
    on("GET", "$kidPath/stories") { call, match ->
        kid(call, match) { p -> ok(KidStories.serializer(), KidStories(p.stories.values.toList(), p.stories.size, false)) }
    }
    on("POST", "$kidPath/stories/([^/]+)") { call, match ->
        val action = call.decode(StoryAction.serializer()).action
        kid(call, match) { p ->
            val story = p.stories[id(match)] ?: KidStory(id(match))
            val updated = when (action) {
                "read" -> story.copy(readCount = story.readCount + 1)
                "download" -> story.copy(downloaded = true)
                "uninstall" -> story.copy(downloaded = false)
                else -> null
            }
            if (updated == null) error(400, "bafk.story.action.invalid")
            else ok(KidStory.serializer(), updated.also { p.stories[it.id] = it })
        }
    }

}
