/*
 * Fetches story lessons, modules, kids lessons and colors from the network, and saves each
 * successful response through Storage. When the device is offline or a request throws, it falls
 * back to that saved copy. Every network path first calls validateConnected, and its exception
 * lands in the same catch block as a failed request, so offline and failed fetches both reach the
 * cache by one route. Cache entries are keyed by a kind string plus a lesson id, a
 * reference-and-language key, or a date-and-language key. Clearing the cache, delayed purging of
 * stale entries and per-lesson started flags also go through Storage.
 */
package landatro.red.stories.service

import kotlinx.coroutines.delay
import red.platform.Log
import red.platform.currentTimeMillis
import red.platform.network.ConnectivityState
import red.platform.network.NetworkConnectivity
import red.platform.now
import red.platform.toYearMonthDayFormat
import landatro.red.bible.reference.BibleReference
import landatro.red.stories.api.StoriesApi
import landatro.red.stories.api.model.CohortFilter
import landatro.red.stories.api.model.colors.Colors
import landatro.red.stories.api.model.lessons.Lesson
import landatro.red.stories.api.model.lessons.Lessons
import landatro.red.stories.api.model.modules.Modules

object StoriesRepository {
    /**
     * Throws instead of returning a flag, so each caller's catch block treats being offline
     * exactly like a failed request and reads the cache.
     */
    private fun validateConnected() {
        if (NetworkConnectivity.state != ConnectivityState.Online) {
            throw IllegalStateException("Offline, not trying network")
        }
    }

    suspend fun getLesson(lessonId: Int): Lesson {
        try {
            validateConnected()
            return StoriesApi.getLesson(lessonId).also {
                Storage.save(it, Lesson.serializer(), "lesson", lessonId.toString())
            }
        } catch (exception: Exception) {
            Log.e("StoriesRepository", "Failed to get lesson, trying local copy: $lessonId", exception)
            // Reads the same "lesson" plus id path that the successful branch saves to; throws if
            // no copy was ever saved.
            return Storage.load(Lesson.serializer(), arrayOf("lesson", lessonId.toString()))
                ?: throw IllegalStateException("Lesson not available")
        }
    }

    suspend fun getModules(lessonId: Int): Modules {
        try {
            validateConnected()
            return StoriesApi.getModules(lessonId).also {
                Storage.save(
                    it,
                    Modules.serializer(),
                    "modules",
                    lessonId.toString(),
                )
            }
        } catch (exception: Exception) {
            Log.e("StoriesRepository", "Failed to get modules, trying local copy: $lessonId", exception)
            return Storage.load(Modules.serializer(), arrayOf("modules", lessonId.toString()))
                ?: throw IllegalStateException("Modules not available")
        }
    }

    /**
     * Joins usfmArray with hyphens and appends the language with no separator, so array ["A","B"]
     * with language "en" gives "A-Ben".
     */
    private fun getLessonsKey(reference: BibleReference, language: String): String = reference.usfmArray.joinToString("-") + language

    suspend fun getLessons(
        reference: BibleReference,
        kind: CohortFilter,
        language: String,
        cacheOnly: Boolean,
    ): Lessons {
        // Reads the cache first, and any failure becomes null so that the network is tried.
        val cached = try {
            getCachedLessons(reference, language)
        } catch (e: Exception) {
            null
        }

        try {
            // Goes to the network only when nothing is cached and cacheOnly is false, so while a
            // cache entry exists it is returned even when online and is never refreshed here.
            if (cached == null && !cacheOnly) {
                validateConnected()
                return StoriesApi.getLessons(listOf(reference.usfm), null, null, language, kind).also {
                    Storage.save(it, Lessons.serializer(), "lessons", getLessonsKey(reference, language))
                }
            } else {
                // With cacheOnly and no cache this throws, the catch block then retries the cache,
                // and that retry throws "Lessons not available" to the caller.
                return cached ?: throw IllegalStateException("Lesson cache is expected but null")
            }
        } catch (exception: Exception) {
            Log.e("StoriesRepository", "Failed to get lessons, trying local copy: ${reference.usfm}", exception)
            // Not wrapped in another try, so a missing cache entry propagates its exception out of
            // getLessons.
            return getCachedLessons(reference, language)
        }
    }

    suspend fun getCachedLessons(reference: BibleReference, language: String): Lessons =
        Storage.load(Lessons.serializer(), arrayOf("lessons", getLessonsKey(reference, language)))
            ?: throw IllegalStateException("Lessons not available")

    suspend fun getKidsLessons(language: String): Lessons {
        // The date is taken once for the request and the log message, but the save key recomputes
        // it through getKidsLessonsKey at save time.
        val date = getKidsDateString()
        try {
            validateConnected()
            return KidsStoriesApi.getKidsLessons(date, language).also {
                Storage.save(it, Lessons.serializer(), "kids-lessons", getKidsLessonsKey(language))
            }
        } catch (exception: Exception) {
            Log.e("StoriesRepository", "Failed to get lessons, trying local copy: $date", exception)
            return getCachedKidsLessons(language)
        }
    }

    private fun getKidsDateString(): String {
        return now().toYearMonthDayFormat()
    }

    /**
     * Keys the kids cache by the current year-month-day string plus the language, so the offline
     * fallback only finds entries saved on the same day.
     */
    private fun getKidsLessonsKey(language: String): String = getKidsDateString() + language

    suspend fun getCachedKidsLessons(language: String): Lessons =
        Storage.load(Lessons.serializer(), arrayOf("kids-lessons", getKidsLessonsKey(language)))
            ?: throw IllegalStateException("Lessons not available")

    suspend fun getColors(): Colors {
        try {
            validateConnected()
            return StoriesApi.getColors().also {
                Storage.save(it, Colors.serializer(), "colors", "allColors")
            }
        } catch (exception: Exception) {
            Log.e("StoriesRepository", "Failed to get colors, trying local copy", exception)
            // Colors never throw: with no cached copy, an empty Colors list is returned.
            return Storage.load(Colors.serializer(), arrayOf("colors", "allColors"))
                ?: Colors(emptyList())
        }
    }

    suspend fun clearCache() {
        Storage.deleteAll()
    }

    // After a short delay, removes stale items from disk using the given (or current) time.
    // If a set of lesson IDs has been provided, the started state of those lessons is purged too.
    suspend fun purgeInvalidCache(
        lessonIds: Set<Int>? = null,
        currentTimeMillis: Long = currentTimeMillis(),
    ) {
        // Suspends the caller for 10 seconds before any purging starts.
        delay(10000)
        Storage.purgeInvalidCacheFromDisk(currentTimeInMillis = currentTimeMillis)

        if (lessonIds != null) {
            Storage.purgeStartedLessonIds(lessonIds)
        }
    }

    suspend fun setLessonStarted(lessonId: Int) {
        Storage.setLessonStarted(lessonId)
    }

    suspend fun getLessonStarted(lessonId: Int?): Boolean {
        // A null id yields false without touching Storage.
        return lessonId?.let {
            Storage.getLessonStarted(lessonId)
        } ?: false
    }
}
