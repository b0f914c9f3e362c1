/*
 * Serves verse-of-the-day data by delegating to VotdRepository, with overloads that fill in
 * version 0 and the repository's current language tag when the caller leaves them out. Verses are
 * addressed by day-of-year number. Today and tomorrow are worked out from the platform clock, and
 * day lists come from the keys of the map the repository returns for a version and language. The
 * languages on offer are ISO 639-1 codes from the moments configuration, resolved to locales
 * through the locale service. getStream wraps the ordered day list in a stream and starts it
 * before returning it.
 */
package landatro.red.bible.service

import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import red.platform.now
import red.platform.toCalendar
import red.stream.Stream
import red.stream.StreamListener
import landatro.red.bible.model.BibleLocale
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.bible.model.VerseOfTheDayImage
import landatro.red.bible.model.VerseOfTheDayLanguage
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.service.repository.VotdRepository
import landatro.red.dataman.api.model.ChapterRequestIntent
import landatro.red.moments.service.IMomentsService
import landatro.red.moments.service.MomentsService

/**
 * Verse of the Day service backed by VotdRepository.
 *
 * The list of supported VOTD languages comes from the moments configuration
 * and is resolved through the Bible locale service.
 */
class VerseOfTheDayServiceImpl constructor() : IVerseOfTheDayService {

    /**
     * Both services are supplied through property delegation. The delegate instances are created
     * when this object is constructed.
     */
    private val localeService: IBibleLocaleService by BibleLocaleService()
    private val momentsService: IMomentsService by MomentsService()

    override suspend fun cacheOfflineVotd() {
        VotdRepository.cacheOfflineVotd()
    }

    override fun setCacheEnabled(enabled: Boolean) {
        VotdRepository.cacheEnabled = enabled
    }

    override suspend fun clearCache() {
        VotdRepository.clearCache()
    }

    override suspend fun getVerseOfTheDays(version: Int, language: String?): List<Int> {
        val days: MutableList<Int> = mutableListOf()
        val calendar = now().toCalendar()
        val maxDayOfPreviousYear = calendar.maximumDayOfPreviousYear
        // The cutoff day comes from the repository's date factory, not from the calendar built two
        // lines up, so the two can differ.
        val last = VotdRepository.dateFactory.value().toCalendar().dayOfYear
        val verseOfTheDays = VotdRepository.getVerseOfTheDays(version, language)
        // days up to today go to the front, later days are inserted after them
        for (day in verseOfTheDays.keys) {
            when {
                day <= last -> days.add(0, day)
                // Keys after `last` that are still within `maxDayOfPreviousYear` are inserted at
                // index `last`. Keys beyond `maxDayOfPreviousYear` match neither branch and are
                // left out of the result.
                day > last && day <= maxDayOfPreviousYear -> days.add(last, day)
            }
        }
        return days
    }

    /**
     * Version 0 is the default used by every overload that omits a version.
     */
    override suspend fun getVerseOfTheDays(language: String?): List<Int> = getVerseOfTheDays(0, language)

    /**
     * The language tag is read from the repository's current language on each call.
     */
    override suspend fun getVerseOfTheDays(): List<Int> = getVerseOfTheDays(0, getLanguage().languageTag)

    /**
     * Every entry for version 0 in the given language is turned into an image record, with no
     * filtering by date. The output follows the map's value order.
     */
    override suspend fun getVerseOfTheDayImages(language: String?): List<VerseOfTheDayImage> {
        val verseOfTheDays = VotdRepository.getVerseOfTheDays(0, language)
        return verseOfTheDays.values.map {
            VerseOfTheDayImage(it.day, it.primaryImageId, it.primaryImage)
        }
    }

    override suspend fun getVerseOfTheDayOriginalReference(day: Int): BibleReference {
        val verseOfTheDays = VotdRepository.getVerseOfTheDays(0, getLanguage().languageTag)
        // Map.getValue throws NoSuchElementException when the repository has no entry for `day`.
        return verseOfTheDays.getValue(day).originalReference
    }

    override suspend fun getVerseOfTheDayForImage(primaryImageId: Int, localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay? {
        val verseOfTheDays = VotdRepository.getVerseOfTheDays(0, getLanguage().languageTag)
        // When several days share the image id, only the first in the map's iteration order is
        // used.
        val days = verseOfTheDays.values.filter { it.primaryImageId == primaryImageId }
        if (days.isEmpty()) return null
        val day = days[0]
        // The verse is fetched again by day number, so the `localized` and `intent` arguments
        // apply to the result.
        return getVerseOfTheDay(day.day, localized, getLanguage().languageTag, intent)
    }

    override suspend fun getVerseOfTheDay(day: Int, localized: Boolean, language: String?, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseOfTheDay(day, 0, localized, language, intent)
    }

    override suspend fun getVerseOfTheDay(day: Int, localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseOfTheDay(day, 0, localized, getLanguage().languageTag, intent)
    }

    override suspend fun getVerseOfTheDay(day: Int, version: Int, localized: Boolean, language: String?, intent: ChapterRequestIntent): VerseOfTheDay {
        return VotdRepository.getVerseOfTheDay(day, version, localized, language, intent)
    }

    override suspend fun getVerseOfTheDay(day: Int, version: Int, localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseOfTheDay(day, version, localized, getLanguage().languageTag, intent)
    }

    override suspend fun getVerseForToday(localized: Boolean, language: String?, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseForToday(0, localized, language, intent)
    }

    override suspend fun getVerseForToday(localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseForToday(localized, getLanguage().languageTag, intent)
    }

    override suspend fun getVerseForToday(version: Int, localized: Boolean, language: String?, intent: ChapterRequestIntent): VerseOfTheDay {
        // Today is the current day-of-year from the platform clock, passed on as the day key.
        return getVerseOfTheDay(now().toCalendar().dayOfYear, version, localized, language, intent)
    }

    override suspend fun getVerseForToday(version: Int, localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseForToday(version, localized, getLanguage().languageTag, intent)
    }

    override suspend fun getVerseForTomorrow(localized: Boolean, language: String?, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseForTomorrow(0, localized, language, intent)
    }

    override suspend fun getVerseForTomorrow(localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseForTomorrow(localized, getLanguage().languageTag, intent)
    }

    override suspend fun getVerseForTomorrow(version: Int, localized: Boolean, language: String?, intent: ChapterRequestIntent): VerseOfTheDay {
        val calendar = now().toCalendar()
        var tomorrow = calendar.dayOfYear + 1
        // This wraps past year end. Day 365 in a 365-day year gives 366, which exceeds the
        // maximum, so day 1 is used. In a 366-day year, day 365 becomes 366 and is kept.
        if (tomorrow > calendar.maximumDayOfYear) {
            tomorrow = 1
        }
        return getVerseOfTheDay(tomorrow, version, localized, language, intent)
    }

    override suspend fun getVerseForTomorrow(version: Int, localized: Boolean, intent: ChapterRequestIntent): VerseOfTheDay {
        return getVerseForTomorrow(version, localized, getLanguage().languageTag, intent)
    }

    /**
     * Returns the currently preferred language tag for VOTD.
     */
    override suspend fun getPreferredLanguageTag(): String {
        // Falls back to the default locale's API tag when no preference has been stored.
        return VotdRepository.preferredLanguageTag ?: Locales.default.getApiTag2()
    }

    /**
     * Returns the currently preferred version id for VOTD.
     */
    override val preferredVersionId: Int get() {
        return VotdRepository.preferredVersionId
    }

    override suspend fun setPreferred(versionId: Int?, languageTag: String?) {
        VotdRepository.setPreferred(versionId, languageTag)
    }

    override suspend fun getLanguage(): VerseOfTheDayLanguage {
        return VotdRepository.getLanguage()
    }

    override suspend fun getLanguages(): List<BibleLocale> {
        // A missing votd section or missing code list yields an empty result instead of an error.
        val iso2s = momentsService.getConfiguration().votd?.iso_639_1
        return iso2s?.let {
            // Converting to a set drops duplicate codes before the lookup.
            localeService.getLocales(it.toSet())
        } ?: listOf()
    }

    override suspend fun getStream(localized: Boolean, intent: ChapterRequestIntent, listener: StreamListener<Int, Int, VerseOfTheDay>): Stream<Int, Int, VerseOfTheDay> {
        // The days come from the no-argument overload, so the stream always uses version 0 and the
        // repository's current language.
        val s = Stream<Int, Int, VerseOfTheDay>(VerseOfTheDayStreamDataSource(getVerseOfTheDays(), localized, intent), listener)
        // The stream is started here, so callers receive one that is already running.
        s.start()
        return s
    }
}
