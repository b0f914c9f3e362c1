package landatro.red.bible.service.repository

import java.util.Date
import kotlin.math.max
import kotlin.math.min
import red.platform.Log
import red.platform.localization.Locales
import red.platform.localization.getApiTag2
import red.platform.now
import red.platform.threads.AtomicReference
import red.platform.threads.SuspendedLock
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.set
import red.platform.threads.withLock
import red.platform.toCalendar
import red.platform.toMillis
import landatro.red.bible.model.IChapterPart
import landatro.red.bible.model.VerseOfTheDay
import landatro.red.bible.model.VerseOfTheDayLanguage
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.service.BibleLocaleService
import landatro.red.bible.service.BibleService
import landatro.red.bible.service.repository.storage.CachedVotdDays
import landatro.red.bible.service.repository.storage.VerseOfTheDayCache
import landatro.red.bible.service.repository.storage.VotdStorage
import landatro.red.dataman.api.model.ChapterRequestIntent
import landatro.red.images.model.ImageCategory
import landatro.red.images.model.ImageMetadata
import landatro.red.images.model.ImageOrientation
import landatro.red.images.model.UrlSize
import landatro.red.images.model.Urls
import landatro.red.images.service.ImagesService
import landatro.red.moments.model.MomentConfiguration
import landatro.red.moments.service.MomentsService
import landatro.red.versification.service.VersificationService

object VotdRepository {
    internal const val DAYS_TO_CACHE = 14

    /** 2 weeks */
    internal const val CACHE_TIMEOUT = DAYS_TO_CACHE * 24L * 60 * 60 * 1000

    private val _cacheEnabled = AtomicReference(true)

    /** Whether the cache is enabled or not. True by default */
    var cacheEnabled: Boolean
        get() = _cacheEnabled.value
        set(value) {
            _cacheEnabled.set(value)
        }

    /** Reference to the [VotdFetcher] being used for remote api requests. This
     * can be configured if a custom [VotdFetcher] is needed */
    val votdFetcher = AtomicReference<VotdFetcher>(DefaultVotdFetcherImpl().freeze())

    /** Fallback references used when the chapter of the votd can't be loaded */
    private val fallbackReference = listOf(
        "MAT.18.4", "LUK.11.13", "JHN.10.11", "MAT.24.14", "MRK.2.17", "JHN.3.3", "MAT.16.24", "JHN.13.34",
        "MAT.5.44", "MAT.5.3", "MRK.3.35", "MAT.12.50", "JHN.8.12", "MAT.11.28", "LUK.15.7", "JHN.11.25", "MAT.7.7",
        "LUK.6.35", "MRK.16.15", "MAT.22.37", "LUK.12.28", "MAT.13.44", "MAT.10.39", "MAT.6.21", "LUK.19.10", "JHN.1.14",
        "MAT.9.38", "JHN.6.35", "MAT.6.33", "MRK.10.45", "MAT.24.35"
    )

    val dateFactory = AtomicReference<() -> Date>({ now() }.freeze())

    private val bibleService by BibleService()
    private val versificationService by VersificationService()
    private val momentsService by MomentsService()
    private val imagesService by ImagesService()
    private val localeService by BibleLocaleService()

    private val votd = AtomicReference<VerseOfTheDayCache?>(null)
    private val lock = SuspendedLock()
    private val prefetchLock = SuspendedLock()

    /** Preferred version (bible api version id) for the votd */
    var preferredVersionId: Int
        get() = VotdStorage.getPreferredVersionId()
        set(value) {
            // Skips the storage write when the value is unchanged.
            if (value != VotdStorage.getPreferredVersionId())
                VotdStorage.setPreferredVersionId(value)
        }

    /** Preferred language tag (iso_639_1) for votd */
    var preferredLanguageTag: String?
        get() = VotdStorage.getPreferredLanguageTag()
        set(value) {
            if (value != VotdStorage.getPreferredLanguageTag())
                VotdStorage.setPreferredLanguageTag(value)
        }

    /**
     * Set the preferred version and language. If set, this will perform a pre-fetch of votd
     * days and cache them for later use
     * @param versionId Id of the bible api version
     * @param languageTag ISO_639_1 language tag
     * */
    suspend fun setPreferred(versionId: Int?, languageTag: String?) {
        if (versionId != null)
            VotdStorage.setPreferredVersionId(versionId)
        if (languageTag != null)
            setLanguage(languageTag)
        // Prefetching runs only when something was actually set.
        if (versionId != null || languageTag != null) {
            // when the version or locale changes through explicit settings
            // cache the votd
            cacheOfflineVotd()
        }
    }

    /** Clear out the cache of all votd */
    suspend fun clearCache() {
        // prefetchLock is taken before lock, in the order cacheOfflineVotd takes them; nesting them
        // while clearing storage keeps a prefetch or refresh from writing into a cache that is
        // being cleared, and the in-memory copy is dropped inside lock so a reader cannot return
        // it after the clear.
        prefetchLock.withLock(newLockOwner()) {
            lock.withLock(newLockOwner()) {
                VotdStorage.clearCache()
                votd.set(null)
            }
        }
    }

    /** Get and parse votd from LandaTro api */
    private suspend fun getVerseOfTheDayFromApi(versionId: Int, languageTag: String?): List<VerseOfTheDay> {
        val transaction = versificationService.newVersification()
        val config = momentsService.getConfiguration()
        val versification = transaction.versification
        val result = votdFetcher.value.fetch(languageTag)
        return result.map {
            // The api reference is built in version 1 and versified into the requested version;
            // index 0 takes the first result, which assumes versify returns at least one.
            val reference = BibleReference(it.usfm.joinToString("+"), 1)
            val apiReference = versification.versifier.versify(reference, versionId)[0]
            val originalReference = BibleReference(reference.usfm, versionId)
            val imageId = it.imageId
            val image = imageId?.let { id -> getVerseOfTheDayImage(config, id) }
            // apiReference is the api reference versified into the requested version
            VerseOfTheDay(
                originalReference = originalReference,
                apiReference = apiReference,
                day = it.day,
                primaryImageId = imageId,
                primaryImage = image)
        }
    }

    /** Fetch the votd from the remote votd endpoint and store it in the cache.
     * @param versionId Id for the bible api version to fetch the votd
     * @param languageTag Language tag for the locale to fetch the votd
     * @return The newly stored cache */
    private suspend fun tryRefreshVotdCache(
        versionId: Int,
        languageTag: String?): VerseOfTheDayCache {
        val votdList = getVerseOfTheDayFromApi(versionId, languageTag)
        // The stored cache is frozen before being shared through the atomic reference so other
        // threads can read it.
        val newVotd = VotdStorage.setVerseOfTheDay(versionId, languageTag, votdList).freeze()
        votd.set(newVotd)
        return newVotd
    }

    /** Get the current cached votd for the day. If there is a version change or
     * language change, or the current cache isn't valid, then the votd api will be
     * queried.
     */
    private suspend fun getVerseOfTheDayCache(versionId: Int, languageTag: String?): VerseOfTheDayCache {
        // A version id of 0 means the stored preferred version.
        val id = if (versionId == 0) preferredVersionId else versionId
        votd.value?.let {
            if (it.versionId == id && it.languageTag == languageTag) return it
        }
        // Double-checked read: the fast path above avoids the lock, and this second check inside
        // the lock stops concurrent callers from each refetching after the first one has already
        // stored a fresh cache.
        val cached = lock.withLock(newLockOwner()) {
            votd.value?.let {
                if (it.versionId == id && it.languageTag == languageTag) return@withLock it
            }
            // The day-level cache is trusted only while its last write is at most CACHE_TIMEOUT
            // old (14 days in millis, 1,209,600,000); past that, null here forces a refetch from
            // the api.
            if (now().toMillis() <= VotdStorage.getLastCachedTime(id, languageTag) + CACHE_TIMEOUT)
                try {
                    // might have the cache already
                    VotdStorage.getVerseOfTheDay(id, languageTag)
                        ?.also { require(it.votdByDay.isNotEmpty()) }
                        // got it from the db
                        ?: error("verse of the day cache existed but was null")
                } catch (e: Exception) {
                    // something happened while trying to read from db
                    Log.e("VotdRepository", "Failed to load cache", e)
                    // A read failure or an empty votdByDay is treated like a miss, so the caller
                    // falls through to tryRefreshVotdCache instead of failing.
                    null
                }
            else
                null
        }
        // else does not exist or needs to be refreshed
        return cached ?: tryRefreshVotdCache(id, languageTag)
    }

    private fun getVerseOfTheDayImage(config: MomentConfiguration, id: Int): ImageMetadata? {
        val images = config.images?.verseImages ?: return null
        val url = images.url ?: return null
        val sizes = images.sizes?.map { UrlSize(it.width, it.height) }
        val urls = Urls(url, sizes = sizes)
        return ImageMetadata(id, urls = urls)
    }

    /** Get the votd's for each day of the year.
     * @param versionId Id for the bible api version
     * @param languageTag Language tag for the votd content */
    suspend fun getVerseOfTheDays(versionId: Int, languageTag: String?): Map<Int, VerseOfTheDay> {
        return getVerseOfTheDayCache(versionId, languageTag).votdByDay
    }

    /** Get votd for the [dayNumber] in the [languageTag]. If there's an error getting from the
     * cache, then the votd will be queried normally.
     *
     * @param skipCache When this is enabled, cache is not queried
     */
    suspend fun getVerseOfTheDay(
        dayNumber: Int,
        versionId: Int,
        withImages: Boolean,
        languageTag: String?,
        intent: ChapterRequestIntent,
        skipCache: Boolean = false): VerseOfTheDay {
        // Resolved here as well, so the per-day cache lookup uses the same key the day-level cache
        // does.
        val id = if (versionId == 0) preferredVersionId else versionId
        // A per-day cache hit returns without fetching chapter or images; a read failure is logged
        // and falls back to the day-level path.
        if (!skipCache && cacheEnabled) {
            val cached = try {
                VotdStorage.getCache(id, languageTag, dayNumber)
            } catch (e: Exception) {
                Log.e("VotdRepository", "Failed to load votd cache item", e)
                null
            }
            if (cached != null)
                return cached
        }
        val votdCache = getVerseOfTheDayCache(id, languageTag)
        // Throws when the day is absent from the fetched days, so callers such as cacheOfflineVotd
        // count it as an error.
        val day = votdCache.votdByDay[dayNumber] ?: error("Missing day: $dayNumber")
        val reference = day.apiReference ?: day.originalReference
        val chapter = getVotdChapter(day.day, reference, intent) ?: error("Missing content: $dayNumber")
        val config = momentsService.getConfiguration()

        // Use the image sizes from the moments configuration
        val sizes = config.images?.verseImages?.sizes?.map { UrlSize(it.width, it.height) }
        val fetchedImages = if (withImages) {
            try {
                imagesService.getImages(
                    day.originalReference,
                    languageTag,
                    ImageCategory.PreRendered,
                    ImageOrientation.LANDSCAPE,
                    1).images?.mapTo(mutableListOf<ImageMetadata>()) { metadata ->
                    metadata.copy(urls = metadata.urls?.copy(sizes = sizes))
                }
            } catch (e: Exception) {
                Log.e("VotdRepository", "Failed to get the verse images", e)
                null
            }
        } else {
            null
        }
        // Image fetching failures only lose images; the verse is still returned.
        val verseImages = fetchedImages ?: mutableListOf()
        day.primaryImageId?.let {
            // Get the exact votd image from the server if it doesn't exist in [verseImages]
            if (verseImages.none { metadata -> metadata.id == it }) {
                try {
                    imagesService.getImage(it)?.let { metadata ->
                        verseImages.add(metadata)
                    }
                } catch (e: Exception) {
                    Log.e("VotdRepository", "Failed to get verse image", e)
                }
            }
        }
        // primary image first
        verseImages.sortBy { if (it.id == day.primaryImageId) 0 else 1 }

        val featuredImage = verseImages.firstOrNull { it.id == day.primaryImageId }
        return day.copy(
            content = chapter,
            primaryImage = featuredImage,
            images = verseImages,
            otherImages = verseImages)
    }

    /** Gets the fallback reference based on the day of year */
    @Suppress("MemberVisibilityCanBePrivate")
    internal fun getFallbackReference(dayOfYear: Int, reference: BibleReference): BibleReference {
        // Only the year is taken from dateFactory; day of year then picks the date, so leap years
        // shift which month day a given day of year lands on.
        val fallbackCalendar = dateFactory.value().toCalendar()
        fallbackCalendar.dayOfYear = dayOfYear
        // clamp the index to the bounds of fallbackReference
        val index = min(max(fallbackCalendar.dayOfMonth - 1, 0), fallbackReference.size - 1)
        return BibleReference(fallbackReference[index], reference.version)
    }

    private suspend fun getChapterPart(reference: BibleReference, intent: ChapterRequestIntent) =
        bibleService.getChapterPart(reference, intent)?.asCachedPart()

    /** Get the chapter for the votd, trying fallbacks if needed */
    private suspend fun getVotdChapter(dayOfYear: Int, reference: BibleReference, intent: ChapterRequestIntent): IChapterPart? {
        // Order matters: the day's own reference first, then one fallback chosen by day, then
        // every fallback in turn, and finally JHN.1.1; null only if all of these fail.
        getChapterPart(reference, intent)?.let { return it }
        val fallback = getFallbackReference(dayOfYear, reference)
        getChapterPart(fallback, intent)?.let { return it }
        fallbackReference.forEach { usfm ->
            val r = BibleReference(usfm, reference.version)
            getChapterPart(r, intent)?.let { return it }
        }
        val r = BibleReference("JHN.1.1", reference.version)
        return getChapterPart(r, intent)
    }

    suspend fun getLanguage() = validateVotdLanguage()

    private suspend fun setLanguage(languageTag: String) {
        VotdStorage.setPreferredLanguageTag(validateVotdLanguage(languageTag).languageTag)
    }

    private suspend fun validateVotdLanguage(
        languageTag: String? = null): VerseOfTheDayLanguage {
        val momentConfig = momentsService.getConfiguration()
        val votdLanguages = momentConfig.votd?.iso_639_1
        // The requested tag wins only when the moments configuration lists it; otherwise the
        // preferred tag is returned even if unsupported, with its support flag set to match.
        if (languageTag != null && votdLanguages?.contains(languageTag) == true)
            // use the language requested if available
            return VerseOfTheDayLanguage(languageTag, true)
        val preferred = preferredLanguageTag
        if (preferred != null)
            // use the preferred set language tag
            return VerseOfTheDayLanguage(preferred, votdLanguages?.contains(preferred) == true)
        // use the language of the current bible version
        val version = bibleService.getCurrentVersion()
        val locale = localeService.getLocale(version.id)
        val lt = locale?.appLocale?.getApiTag2() ?: Locales.Default.getApiTag2()
        // Falls back to the default locale tag when the version's language has no votd, so the
        // flag may still be false if even the default is not listed.
        val validatedLt = if (votdLanguages?.contains(lt) == true) lt else Locales.Default.getApiTag2()
        return VerseOfTheDayLanguage(validatedLt, votdLanguages?.contains(validatedLt) == true)
    }

    /**
     * Call this to cache the votd days in the background.
     *  @param startingDayOfYear The day of year to start caching from. When not given, the current day of year is used.
     */
    suspend fun cacheOfflineVotd(startingDayOfYear: Int = now().toCalendar().dayOfYear) {
        // A single prefetch runs at a time; the cacheEnabled check sits inside the lock so a
        // disable that happens while waiting is respected.
        prefetchLock.withLock(newLockOwner()) {
            if (!cacheEnabled)
                return
            // lock, and try to grab the cached days and verify if valid or not
            // if they need to be cached, then cache them one by one and add to list
            // on complete update cached votd days, and clean up the ones no longer needed
            val versionId = preferredVersionId
            // Without an explicit preferred tag, the validated language is used without being
            // stored.
            val languageTag = preferredLanguageTag ?: getLanguage().languageTag

            val cachedDays = try {
                VotdStorage.getCachedDays()
            } catch (ex: Exception) {
                Log.e("VotdRepository", "Failed to load cached days", ex)
                null
            }
            val cachedDayList = cachedDays?.days ?: emptyList()

            // days that failed to cache
            val errored = mutableListOf<Int>()

            // from 2 days back up to DAYS_TO_CACHE days ahead
            val daysYouWantCached = (startingDayOfYear - 2 until startingDayOfYear + DAYS_TO_CACHE).toList()
            // Any change of version or language, a missing record or an empty day list makes every
            // stored day irrelevant, so all wanted days are refetched and every old day is removed
            // below.
            val clearAllIrrelevantCache = cachedDays == null || cachedDays.languageTag != languageTag ||
                cachedDays.versionId != versionId || cachedDayList.isEmpty()

            // [toCache] is the days wanted that are not cached yet
            val toCache = when {
                clearAllIrrelevantCache -> daysYouWantCached
                else -> daysYouWantCached - cachedDayList
            }

            Log.w("VotdRepository", "About to cache days: $toCache")
            toCache.forEach { day ->
                try {
                    VotdStorage.addCache(
                        getVerseOfTheDay(
                            day,
                            versionId,
                            true,
                            languageTag,
                            ChapterRequestIntent.BACKGROUND),
                        languageTag)
                } catch (ex: Exception) {
                    Log.e("VotdRepository", "Failed to cache votd day", ex)
                    errored.add(day)
                }
            }

            // The stored day list records days that were wanted and did not fail, including ones
            // already cached before, so errored days are retried on the next run.
            val days = daysYouWantCached - errored
            // guard against empty list
            if (days.isNotEmpty())
                VotdStorage.setCachedDays(CachedVotdDays(versionId, languageTag, days))

            // With no earlier record there is nothing stale to remove.
            if (cachedDays == null)
                return

            if (clearAllIrrelevantCache) {
                // clear all when the version or language changed
                cachedDays.days.forEach { VotdStorage.removeCache(cachedDays.versionId, cachedDays.languageTag, it) }
            } else {
                // clear only diff if version isn't changing
                val diff = cachedDayList - days
                diff.forEach { VotdStorage.removeCache(cachedDays.versionId, cachedDays.languageTag, it) }
            }
        }
    }
}
