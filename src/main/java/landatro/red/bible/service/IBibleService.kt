/*
 * Declares the Bible service contract. It covers listing and searching versions, the current
 * version and reference, chapter and verse lookup, and the set of versions to compare. It also
 * covers offline downloads with their agreements and storage locations, audio Bibles, verse
 * moments and trials. Version lists come back as Flows that callers collect, and the current
 * version and reference are exposed as StateFlows. Listeners for reference changes and trials are
 * added and removed in pairs, and the companion holds the strings used as the referrer argument of
 * download.
 */
package landatro.red.bible.service

import java.io.IOException
import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import red.platform.io.StorageTypeLocation
import red.service.IService
import landatro.red.bible.model.AgreementDownloadState
import landatro.red.bible.model.AudioBible
import landatro.red.bible.model.AudioBibles
import landatro.red.bible.model.AudioChapters
import landatro.red.bible.model.AvailableVersions
import landatro.red.bible.model.BibleConfiguration
import landatro.red.bible.model.Chapter
import landatro.red.bible.model.IChapterBase
import landatro.red.bible.model.IChapterPart
import landatro.red.bible.model.OfflineVersionAgreements
import landatro.red.bible.model.ReferenceChangeListener
import landatro.red.bible.model.ReferenceHistoryItem
import landatro.red.bible.model.TrialListener
import landatro.red.bible.model.TrialStatus
import landatro.red.bible.model.Verse
import landatro.red.bible.model.VerseMoment
import landatro.red.bible.model.Verses
import landatro.red.bible.model.VersionListItem
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.dataman.api.model.ChapterRequestIntent

/**
 * As an IService it can be obtained through a ServicePropertyProvider, the same way the
 * verse-of-the-day service is obtained below.
 */
interface IBibleService : IService {
    suspend fun initialize()
    suspend fun updateSelectedVersions()

    /**
     * Not a suspend function, so it can be called from any thread; the returned Flow is where any
     * loading waits. Leaving isLite out passes false.
     */
    fun getOfflineVersionItems(isLite: Boolean = false): Flow<List<VersionListItem>>
    suspend fun getAvailableVersions(languageTag: String, isLite: Boolean = false): Flow<AvailableVersions>
    /**
     * Same as the overload above, with an extra set of version ids; the set is nullable, so null
     * is an accepted value.
     */
    suspend fun getAvailableVersions(languageTag: String, versionIds: Set<Int>?, isLite: Boolean = false): Flow<AvailableVersions>
    suspend fun getAvailableTrialVersions(): Set<Int>
    fun findVersionItems(text: String): Flow<List<VersionListItem>>
    /**
     * Maps a Long download id to a non-null VersionListItem, so an unknown id cannot be reported
     * as null here.
     */
    suspend fun getVersionFromDownloadId(downloadId: Long): VersionListItem
    suspend fun refreshAvailableVersions(languageTag: String)

    fun getVersionItems(languageTag: String, isLite: Boolean = false): Flow<List<VersionListItem>>
    fun getVersionItems(versionIds: Set<Int>, isLite: Boolean = false): Flow<List<VersionListItem>>
    fun getUpdatableVersionItems(): Flow<List<VersionListItem>>
    /**
     * Suspending form of getVersionItems by language tag; it returns one List instead of a Flow
     * that can emit again.
     */
    suspend fun getVersionItemsSync(languageTag: String, isLite: Boolean = false): List<VersionListItem>

    /**
     * Plain properties are read without suspending; only lastSelectedVersionItems is a Flow that
     * callers collect.
     */
    val offlineVersionIds: List<Int>
    val lastSelectedVersionItems: Flow<List<VersionListItem>>
    val currentVersionLanguageTag: String

    /**
     * Each add call should be paired with the matching remove call when the listener is no longer
     * needed.
     */
    fun addReferenceListener(listener: ReferenceChangeListener)
    fun removeReferenceListener(listener: ReferenceChangeListener)
    fun addTrialListener(listener: TrialListener)
    fun removeTrialListener(listener: TrialListener)
    /**
     * Sets the current Bible version
     */
    suspend fun setCurrentVersion(bibleId: Int, languageTagOverride: String? = null): BibleVersion
    /**
     * Suspending form of currentVersion.
     */
    suspend fun getCurrentVersion(): BibleVersion
    /**
     * Current reference, readable without suspending
     */
    val currentReference: StateFlow<BibleReference>
    /**
     * StateFlow always holds a value, so collectors get the current version right away;
     * getCurrentVersion is the suspending way to get it.
     */
    val currentVersion: StateFlow<BibleVersion>
    /**
     * A plain BibleReference, read without collecting, unlike the currentReference StateFlow.
     */
    val latestReference: BibleReference
    /**
     * Returns the BibleVersion that goes with the new reference. languageTagOverride defaults to
     * null.
     */
    suspend fun setCurrentReference(reference: BibleReference, languageTagOverride: String? = null): BibleVersion

    val referenceHistory: Flow<List<ReferenceHistoryItem>>
    fun clearReferenceHistory()

    /**
     * The result is nullable, so callers must handle a chapter that cannot be returned.
     */
    suspend fun getChapter(reference: BibleReference, intent: ChapterRequestIntent): Chapter?
    suspend fun getChapterOrPart(
        reference: BibleReference,
        intent: ChapterRequestIntent
    ): IChapterBase?

    suspend fun getChapterPart(reference: BibleReference, intent: ChapterRequestIntent): IChapterPart?
    fun getChapterPart(chapter: IChapterBase?, reference: BibleReference): IChapterPart?
    fun getVersion(chapter: IChapterBase?): BibleVersion?
    fun getChapter(chapter: IChapterBase): Chapter?

    suspend fun getVerse(reference: BibleReference): Verse?

    fun getCachedVersion(bibleId: Int): BibleVersion?
    suspend fun getCompareVersionIds(): Set<Int>
    suspend fun setCompareVersionIds(versionIds: List<Int>)
    suspend fun getCompareVersionListItems(isLite: Boolean = false): Flow<List<VersionListItem>>
    /**
     * A call with no argument resolves to the parameterless overload below, so this form is
     * reached only when useCache is passed.
     */
    suspend fun getCompareVersions(useCache: Boolean = true): List<BibleVersion>
    suspend fun getCompareVersions(): List<BibleVersion>
    suspend fun setCompareVersions(versions: List<BibleVersion>)
    /**
     * Both add and remove return the list of compare versions, saving a separate
     * getCompareVersions call.
     */
    suspend fun addCompareVersionId(bibleId: Int): List<BibleVersion>
    suspend fun removeCompareVersionId(bibleId: Int): List<BibleVersion>

    suspend fun delete(bibleId: Int)
    /**
     * referrer takes one of the DOWNLOAD_REFERRER_ constants in the companion. The call returns an
     * AgreementDownloadState.
     */
    suspend fun download(bibleId: Int, referrer: String): AgreementDownloadState
    suspend fun getAudioBibles(reference: BibleReference): AudioBibles
    suspend fun getAudioBible(bibleId: Int): AudioBible?
    suspend fun getAudioChapters(reference: BibleReference): AudioChapters?

    suspend fun getVersesByIds(versionIds: List<Int>, references: List<BibleReference>): List<Verses>
    suspend fun getVersesById(versionId: Int, references: List<BibleReference>): Verses

    suspend fun verifyDownloadIds()

    fun clearMemoryCache()

    suspend fun getConfiguration(): BibleConfiguration
    suspend fun getDownloadState(bibleId: Int): AgreementDownloadState
    suspend fun isDownloadAvailable(bibleId: Int, isLite: Boolean = false): Boolean
    fun isActiveDownload(bibleId: Int): Boolean
    suspend fun getAgreements(): OfflineVersionAgreements
    @Throws(IOException::class)
    suspend fun setDownloadLocation(bibleId: Int, location: StorageTypeLocation)
    suspend fun getDownloadLocation(id: Int): StorageTypeLocation
    /**
     * Not suspending and not nullable, unlike getCachedVersion, which may return null.
     */
    fun getCachedVersionOrLoadFromDisk(bibleId: Int): BibleVersion

    suspend fun getVersion(bibleId: Int): BibleVersion
    /**
     * With isLite passed, the result becomes nullable; the single-argument overload above returns
     * non-null.
     */
    suspend fun getVersion(bibleId: Int, isLite: Boolean): BibleVersion?
    suspend fun addAgreement(bibleId: Int, agreementId: Int)

    suspend fun setPreferredAudioId(bibleId: Int, audioId: Int)

    suspend fun setPlayedAudio(bibleId: Int, played: Boolean)

    /**
     * The image id may be null; the call returns a nullable String.
     */
    suspend fun addVerseMoment(reference: BibleReference, imageId: String?): String?
    fun getVerseMoments(reference: BibleReference): Flow<List<VerseMoment>>
    suspend fun syncVerseMoments(reference: BibleReference): Unit
    suspend fun clearVerseMomentCache(): Unit
    suspend fun hideVerseMoments(refs: List<BibleReference>, servUids: List<String>): Unit

    suspend fun addVerseMomentOnly(
        reference: BibleReference,
        image: String?
    ): Unit

    suspend fun startTrial(version: BibleVersion, languageTag: String)
    suspend fun initializeTrial()
    suspend fun finalizeTrials()
    /**
     * The map is keyed by Int, and each value pairs a TrialStatus with a Date.
     */
    suspend fun getTrialStatesStatusAndExpiryDate(): Map<Int, Pair<TrialStatus, Date>>

    /**
     * The string values are what the download referrer argument receives.
     */
    companion object {
        const val DOWNLOAD_REFERRER_READER = "reader"
        const val DOWNLOAD_REFERRER_VERSIONS = "versions"
        const val DOWNLOAD_REFERRER_READER_CHAPTER = "chapter"
        const val DOWNLOAD_REFERRER_MOMENT = "moment"
        const val DOWNLOAD_REFERRER_UPDATE = "update"
        const val DOWNLOAD_REFERRER_BACKGROUND = "background"
        const val DOWNLOAD_REFERRER_UNKNOWN = "unknown"
    }
}
