/*
 * Declares the verse-of-the-day contract. It covers the preferred version and language, lists of
 * Int days, and single verses looked up by day, today, tomorrow or primary image id. It also
 * offers a Stream across many days. Each lookup takes an images flag and a ChapterRequestIntent
 * and returns a nullable VerseOfTheDay. Overloads add a versionId, a nullable languageTag, or
 * both. Caching is handled through clearCache, cacheOfflineVotd and setCacheEnabled.
 */
package landatro.red.bible.service

import red.service.IService
import red.stream.Stream
import red.stream.StreamListener
import landatro.red.bible.model.BibleLocale
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.bible.model.VerseOfTheDayImage
import landatro.red.bible.model.VerseOfTheDayLanguage
import landatro.red.bible.reference.BibleReference
import landatro.red.dataman.api.model.ChapterRequestIntent

/**
 * Verse of the Day Service
 */
interface IVerseOfTheDayService : IService {
    /**
     * Read without suspending; setPreferred below accepts a null versionId and a null languageTag.
     */
    val preferredVersionId: Int
    suspend fun clearCache()
    suspend fun cacheOfflineVotd()
    /**
     * Not suspending, unlike clearCache and cacheOfflineVotd.
     */
    fun setCacheEnabled(enabled: Boolean)

    suspend fun getPreferredLanguageTag(): String
    suspend fun getVerseOfTheDayImages(languageTag: String?): List<VerseOfTheDayImage>
    /**
     * The overloads narrow the list of days by version, by language, or by both.
     */
    suspend fun getVerseOfTheDays(): List<Int>
    /**
     * A null languageTag is allowed.
     */
    suspend fun getVerseOfTheDays(versionId: Int, languageTag: String?): List<Int>
    suspend fun getVerseOfTheDays(languageTag: String?): List<Int>

    suspend fun getLanguages(): List<BibleLocale>
    suspend fun getLanguage(): VerseOfTheDayLanguage?
    suspend fun setPreferred(versionId: Int?, languageTag: String?)

    /**
     * The overloads keep the same argument order: day, versionId, images, languageTag, intent.
     */
    suspend fun getVerseOfTheDay(day: Int, images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseOfTheDay(day: Int, images: Boolean, languageTag: String?, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseOfTheDay(day: Int, versionId: Int, images: Boolean, languageTag: String?, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseOfTheDay(day: Int, versionId: Int, images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForToday(images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForToday(versionId: Int, images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForToday(images: Boolean, languageTag: String?, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForToday(versionId: Int, images: Boolean, languageTag: String?, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForTomorrow(images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForTomorrow(versionId: Int, images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForTomorrow(images: Boolean, languageTag: String?, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseForTomorrow(versionId: Int, images: Boolean, languageTag: String?, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getVerseOfTheDayForImage(primaryImageId: Int, images: Boolean, intent: ChapterRequestIntent): VerseOfTheDay?
    suspend fun getStream(
        images: Boolean, intent: ChapterRequestIntent,
        listener: StreamListener<Int, Int, VerseOfTheDay>
    ): Stream<Int, Int, VerseOfTheDay>

    /**
     * Unlike the lookups above, this returns a non-null BibleReference for the given day.
     */
    suspend fun getVerseOfTheDayOriginalReference(day: Int): BibleReference
}
