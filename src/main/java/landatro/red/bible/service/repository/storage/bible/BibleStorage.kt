// Storage of the downloaded bibles, their offline states and the current reference and its history (written from its callers: BibleRepository, TrialRepository, the legacy system and the tasks beside it).
package landatro.red.bible.service.repository.storage.bible

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.protobuf.ProtoBuf
import red.platform.Log
import red.platform.http.newURL
import red.platform.io.StorageTypeLocation
import red.platform.io.deleteRecursively
import red.platform.io.fileSystem
import red.platform.settings.Settings
import red.tasks.CoroutineDispatchers
import landatro.red.bible.legacy.LegacySystem
import landatro.red.bible.legacy.getChapter
import landatro.red.bible.model.ApiChapter
import landatro.red.bible.model.BibleVersionImpl
import landatro.red.bible.model.Build
import landatro.red.bible.model.Chapter
import landatro.red.bible.model.DeprecatedEncodedChapter
import landatro.red.bible.model.NextPrev
import landatro.red.bible.model.StoredChapter
import landatro.red.bible.reference.BibleBookChapter
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.ChapterFailedException
import landatro.red.bible.service.repository.storage.AbstractStorage
import landatro.red.downloads.model.DownloadHeaders
import landatro.red.downloads.model.DownloadPriority
import landatro.red.downloads.service.Downloads

/**
 * The settings keep the current reference, language, history and one OfflineState per version.
 * Chapter files sit in a folder per version at a StorageTypeLocation. A download runs in order:
 * download fetches the zip to the pending file, process unpacks it through writeChapter and saves
 * the state, and then getChapter reads the chapters back.
 */
internal object BibleStorage : AbstractStorage() {

    private const val CURRENT_VERSION = "red.bible.current.version"
    private const val CURRENT_USFM = "red.bible.current.usfm"
    private const val CURRENT_HISTORY = "red.bible.current.usfm_history"
    private const val CURRENT_LANGUAGE_TAG = "red.bible.current.language_tag"
    /**
     * This is a key prefix: the state of version 12 is stored under "red.bible.offline.12", and
     * getOfflineStates reads the id back from that suffix.
     */
    private const val OFFLINE_STATE = "red.bible.offline."
    private const val DEFAULT_USFM = "JHN.1"
    private const val DEFAULT_LANGUAGE_TAG = "eng"
    /**
     * The name of the downloaded zip inside the version's download folder, where it stays until
     * process deletes it.
     */
    private const val PENDING_FILE = "version.zip.tmp"

    /**
     * The settings are looked up again on every access through this getter.
     */
    private val settings get() = Settings.bibleSharedSettings
    /**
     * ignoreUnknownKeys lets stored states, histories and API chapters that carry extra fields
     * still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    val currentUsfm: String
        get() = settings.getString(CURRENT_USFM) ?: DEFAULT_USFM

    /**
     * 0 until a version is set; callers then fall back to their default version.
     */
    val currentVersionId: Int
        get() = settings.getInt(CURRENT_VERSION, 0)

    /**
     * This tells a stored 0 apart from no value at all, which currentVersionId cannot do.
     */
    val hasVersionSet: Boolean
        get() = settings.getKeys().contains(CURRENT_VERSION)

    val currentLanguageTag: String
        get() = settings.getString(CURRENT_LANGUAGE_TAG) ?: DEFAULT_LANGUAGE_TAG

    fun setCurrentLanguageTag(languageTag: String) {
        settings.edit().putString(CURRENT_LANGUAGE_TAG, languageTag).commit()
    }

    /**
     * Newest first, as SetCurrentReferenceTask writes it.
     */
    val referenceHistory: List<BibleReference>
        get() = settings.getString(CURRENT_HISTORY)
            ?.let { json.decodeFromString(ReferenceHistories.serializer(), it).r }
            ?.map { BibleReference(it.u, it.v) }
            ?: emptyList()

    /**
     * A suspend form of referenceHistory that gives the same list.
     */
    suspend fun getReferenceHistory(): List<BibleReference> = referenceHistory

    /**
     * The history is stored as JSON, each reference reduced to its usfm and version, in the order
     * it is given.
     */
    fun setReferenceHistory(history: List<BibleReference>) {
        settings.edit()
            .putString(CURRENT_HISTORY, json.encodeToString(ReferenceHistories.serializer(), ReferenceHistories(history.map { ReferenceHistory(it.usfm, it.version) })))
            .commit()
    }

    /**
     * Once the key is removed, referenceHistory returns an empty list.
     */
    fun clearReferenceHistory() {
        settings.edit().remove(CURRENT_HISTORY).commit()
    }

    /**
     * Stores the reference and puts it at the front of the history in the background; callback
     * gets the new history.
     */
    fun setCurrentReference(usfm: String, versionId: Int, callback: (List<BibleReference>) -> Unit) {
        // This returns at once, and the callback runs later from the launched task.
        CoroutineDispatchers.launch(block = SetCurrentReferenceTask(usfm, versionId, callback))
    }

    /**
     * Builds a link that carries a single usfm, the chapter's own.
     */
    fun toNav(chapter: BibleBookChapter, versionId: Int): NextPrev =
        NextPrev(chapter.human, listOf(chapter.usfm), versionId)

    /**
     * Null when no state is stored, which isDownloaded reads as not downloaded.
     */
    suspend fun getOfflineState(versionId: Int): OfflineState? =
        settings.getString(OFFLINE_STATE + versionId)?.let { json.decodeFromString(OfflineState.serializer(), it) }

    /**
     * Keys whose suffix is not an integer are skipped, for example "red.bible.offline.abc". Each
     * id that remains is read again through getOfflineState.
     */
    suspend fun getOfflineStates(): Map<Int, OfflineState> =
        settings.getKeys()
            .filter { it.startsWith(OFFLINE_STATE) }
            .mapNotNull { it.removePrefix(OFFLINE_STATE).toIntOrNull() }
            .mapNotNull { id -> getOfflineState(id)?.let { id to it } }
            .toMap()

    /**
     * The state is keyed by its versionId, so it replaces any earlier state of that version.
     */
    suspend fun save(state: OfflineState) {
        settings.edit().putString(OFFLINE_STATE + state.versionId, json.encodeToString(OfflineState.serializer(), state)).commit()
    }

    suspend fun isDownloaded(versionId: Int): Boolean = getOfflineState(versionId) != null

    /**
     * The legacy system keeps the chapters of these versions; their states carry no storage
     * format, so chapters are read through it.
     */
    suspend fun setLegacyOfflineVersions(versions: List<BibleVersionImpl>) {
        // Only versions that have no state get one, and existing states are kept. A version
        // without offline build data gets the range 0 to 0.
        versions.forEach { version ->
            if (getOfflineState(version.id) == null) {
                val build = version.offline?.build
                save(OfflineState(version.id, Build(min = build?.min ?: 0, max = build?.max ?: 0)))
            }
        }
    }

    /**
     * The folder that a download or a bundle of a version is written to before processing.
     */
    suspend fun getVersionFolderForDownload(versionId: Int): File {
        // A location of None becomes Internal. It is stored before returning, so the later reads
        // of the location in process and getChapter see the same folder.
        val location = getDownloadLocation(versionId).takeIf { it != StorageTypeLocation.None } ?: StorageTypeLocation.Internal
        setDownloadLocation(versionId, location)
        return getFolder(versionId, location)
    }

    /**
     * The path is resolved through getVersionFolderForDownload, so asking for it can set the
     * version's location to Internal.
     */
    private suspend fun getPendingFile(versionId: Int): File =
        fileSystem.newFile(getVersionFolderForDownload(versionId), PENDING_FILE)

    /**
     * True while a zip sits downloaded and unprocessed, since process deletes the file only as its
     * last step.
     */
    suspend fun isPendingProcessing(versionId: Int): Boolean = fileSystem.exists(getPendingFile(versionId))

    suspend fun deletePending(versionId: Int) {
        fileSystem.deleteFile(getPendingFile(versionId))
    }

    /**
     * Starts the download of the version's zip and returns the download id.
     */
    suspend fun download(version: BibleVersion): Long {
        // The url is stored without a scheme and gets "https:" put in front, so a url that starts
        // with "//" becomes an https address.
        val endpoint = version.offline?.url ?: throw NullPointerException("Missing download url: ${version.id}")
        val file = getPendingFile(version.id)
        // The download is sent with no headers and at immediate priority, and the id comes back
        // from Downloads.
        return Downloads.download(DownloadHeaders(emptyMap()), newURL("https:$endpoint"), file, DownloadPriority.Immediate)
    }

    /**
     * Unpacks the downloaded zip into chapters and records the version as downloaded.
     */
    suspend fun process(version: BibleVersion) {
        // The steps run in order: unpack, save the state, then delete the zip. If decompress
        // throws, no new state is saved and the zip stays, so isPendingProcessing stays true.
        val pending = getPendingFile(version.id)
        // The location is only read here, not set. It relies on download having fixed it through
        // getPendingFile.
        val location = getDownloadLocation(version.id)
        val chaptersFolder = getChaptersFolder(version.id, location)
        if (!fileSystem.exists(chaptersFolder)) {
            fileSystem.mkdirs(chaptersFolder)
        }
        decompress(version, pending, ProcessChapterWriter(version, chaptersFolder))
        val build = version.offline?.build
        // VERSION_2 marks the files as StoredChapter protobuf for getChapter. The trial flag is
        // carried over from the previous state, and the build version comes from metadataBuild.
        save(
            OfflineState(
                versionId = version.id,
                build = Build(min = build?.min ?: 0, max = build?.max ?: 0, version = version.metadataBuild),
                storageFormat = OfflineState.VERSION_2,
                trial = getOfflineState(version.id)?.trial
            )
        )
        fileSystem.deleteFile(pending)
    }

    /**
     * A chapter of the zip is the API's JSON chapter; it is kept as a StoredChapter.
     */
    suspend fun writeChapter(version: BibleVersion, reference: BibleReference, chaptersFolder: File, bytes: ByteArray) {
        // The bytes are decoded as UTF-8. The chapter is then written as protobuf to a file named
        // by its bookChapterUsfm, which overwrites any earlier file of the same name.
        val chapter = json.decodeFromString(ApiChapter.serializer(), bytes.decodeToString())
        val stored = StoredChapter(chapter.content, chapter.chapterReference, chapter.audio, chapter.previous, chapter.next)
        fileSystem.writeFile(
            fileSystem.newFile(chaptersFolder, reference.bookChapterUsfm),
            ProtoBuf.encodeToByteArray(StoredChapter.serializer(), stored)
        )
    }

    suspend fun getChapter(reference: BibleReference): ChapterResult {
        // This throws outside the try, so a missing state is not wrapped in
        // ChapterFailedException.
        val state = getOfflineState(reference.version) ?: throw IllegalStateException("Version not downloaded: ${reference.version}")
        val location = getDownloadLocation(reference.version)
        try {
            // The storage format picks the reader: null goes through the legacy system, VERSION_1
            // decodes DeprecatedEncodedChapter, and any other value decodes StoredChapter.
            val chapter: Chapter = when (state.storageFormat) {
                null -> {
                    val version = LegacySystem.system.getVersion(reference.version)
                        ?: throw IllegalStateException("Legacy version missing: ${reference.version}")
                    LegacySystem.system.getChapter(version, reference)
                        ?: throw IllegalStateException("Legacy chapter missing: ${reference.bookChapterUsfm}")
                }
                else -> {
                    val file = fileSystem.newFile(getChaptersFolder(reference.version, location), reference.bookChapterUsfm)
                    val bytes = fileSystem.open(file) ?: throw IllegalStateException("Chapter missing: ${reference.bookChapterUsfm}")
                    if (state.storageFormat == OfflineState.VERSION_1) {
                        ProtoBuf.decodeFromByteArray(DeprecatedEncodedChapter.serializer(), bytes)
                    } else {
                        ProtoBuf.decodeFromByteArray(StoredChapter.serializer(), bytes)
                    }
                }
            }
            return ChapterResult(chapter, state.build.max, location)
        } catch (e: Exception) {
            // Every failure inside the try, including the missing chapter and legacy cases above,
            // is logged and rethrown as ChapterFailedException with the build's max.
            Log.e("BibleStorage", "Failed to read chapter: $reference", e)
            throw ChapterFailedException(state.build.max, e)
        }
    }

    /**
     * The folder is deleted only when a location is recorded. The state and location are cleared
     * after that, and the legacy system is asked to delete the version as well.
     */
    suspend fun delete(versionId: Int) {
        val location = getDownloadLocation(versionId)
        if (location != StorageTypeLocation.None) {
            deleteRecursively(getFolder(versionId, location))
        }
        settings.edit().remove(OFFLINE_STATE + versionId).commit()
        setDownloadLocation(versionId, StorageTypeLocation.None)
        LegacySystem.system.deleteVersion(versionId)
    }

    suspend fun moveToLocation(versionId: Int, targetLocation: StorageTypeLocation) {
        val location = getDownloadLocation(versionId)
        // Nothing happens when the version is already at the target or has no location.
        if (location == targetLocation || location == StorageTypeLocation.None) return
        val source = getFolder(versionId, location)
        val target = getFolder(versionId, targetLocation)
        // The files are copied first, the location is switched next, and the source is deleted
        // last. If the copy throws, the recorded location still points at the source. overwrite
        // replaces files already in the target.
        source.copyRecursively(target, overwrite = true)
        setDownloadLocation(versionId, targetLocation)
        deleteRecursively(source)
    }
}
