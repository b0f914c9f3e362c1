/*
 * Keeps per-version data for the Bible reader in three places: a protobuf file in each version's
 * internal folder, database rows, and, on JavaScript, shared settings. The file holds the API
 * version and the time it was stored. The database rows hold download state and recent selections,
 * and the settings hold a JSON list of recent selections. Reads and writes of version files run
 * one at a time under a single suspending lock. Storing a version and restoring selections both
 * update VersionItemStorage so its list items follow the stored data. Download state moves through
 * setDownloading, then setDownloaded or setNotDownloaded, and both of those clear the download id
 * first.
 */
package landatro.red.bible.service.repository.storage.version

import java.io.File
import java.util.Date

import kotlinx.serialization.decodeFromByteArray
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToByteArray
import kotlinx.serialization.encodeToString
import kotlinx.serialization.protobuf.ProtoBuf

import red.platform.Log
import red.platform.PlatformType
import red.platform.currentTimeMillis
import red.platform.newDate
import red.platform.platformType
import red.platform.http.json
import red.platform.io.StorageTypeLocation
import red.platform.io.fileSystem
import red.platform.settings.Settings
import red.platform.threads.SuspendedLock
import red.platform.threads.newLockOwner

import landatro.red.bible.db.BibleDb
import landatro.red.bible.db.queries
import landatro.red.bible.model.BibleVersionImpl
import landatro.red.bible.model.VersionListItem
import landatro.red.bible.reference.BibleVersion
import landatro.red.bible.service.repository.VersionRepository
import landatro.red.bible.service.repository.VersionSelection
import landatro.red.bible.service.repository.storage.AbstractStorage
import landatro.red.model.BibleSettings

@SuppressWarnings("TooManyFunctions")
object VersionStorage : AbstractStorage() {

    /**
     * Settings key for the JSON-encoded list of VersionSelection objects, read and written only on
     * JavaScript.
     */
    private const val BIBLE_VERSION_SELECTIONS = "red.bible.version.selections"

    /**
     * Shared by store and get across all versions; each call takes it with a fresh owner and
     * releases it in finally, so file reads and writes run one at a time.
     */
    private val lock = SuspendedLock()

    // 72 hours
    const val STORED_TIMEOUT: Long = 1000 * 60 * 60 * 72

    /**
     * Empties the version, language and language-selection tables; the .version files written by
     * store are left in place.
     */
    fun clearCache() {
        BibleDb.queries.deleteVersions()
        BibleDb.queries.deleteVersionLanguages()
        BibleDb.queries.deleteVersionLanguageSelections()
    }

    /**
     * Each version has its own internal folder from getFolder, and its stored copy is the file
     * named .version inside it.
     */
    private suspend fun getVersionFile(versionId: Int): File {
        return fileSystem.newFile(
            getFolder(versionId, StorageTypeLocation.Internal),
            ".version"
        )
    }

    /**
     * Records that a version was picked with a language tag and returns the ids of the recently
     * selected versions.
     */
    fun setSelected(versionId: Int, languageTag: String): List<Int> {
        if (platformType == PlatformType.JavaScript) {
            val selections = getVersionSelections().toMutableList()
            // On JavaScript the new entry goes in front, replacing an earlier one of the same
            // version, and the oldest is dropped past the 5 that getVersionsLastSelected returns.
            selections.removeAll { it.versionId == versionId }
            if (selections.size >= 5) selections.removeAt(selections.size - 1)
            selections.add(0, VersionSelection(versionId, languageTag, newDate()))
            Settings.bibleSharedSettings.edit()
                .putString(BIBLE_VERSION_SELECTIONS, json.encodeToString(selections))
                .commit()
            return selections.map { it.versionId }
        } else {
            BibleDb.queries.setVersionLanguageSelection(versionId, languageTag, newDate())
        }

        // On other platforms the result comes from the database query. On JavaScript it comes from
        // the list written to settings.
        return BibleDb.queries.getVersionsLastSelected().executeAsList().map { it.id }
    }

    /**
     * The timestamp defaults to now and comes back as stored from get. Returns whatever
     * maybeAddVersionItem returns, or Unit when that call fails; a failed file write is not caught
     * and propagates after the lock is released.
     */
    suspend fun store(version: BibleVersion, timestamp: Long = currentTimeMillis()): Any? {
        val lockOwner = newLockOwner()
        try {
            lock.lock(lockOwner)

            val file = getVersionFile(version.id)
            // The cast throws ClassCastException for any BibleVersion that is not a
            // BibleVersionImpl, before anything is written.
            val apiVersion = (version as BibleVersionImpl).apiVersion
            fileSystem.writeFile(
                file = file,
                data = ProtoBuf.encodeToByteArray(
                    StoredVersion(
                        version = apiVersion,
                        stored = timestamp
                    )
                )
            )

            // Keep the cached version list item in sync with the stored version
            return try {
                VersionItemStorage.maybeAddVersionItem(apiVersion)
            } catch (e: Exception) {
                Log.e("VersionStorage", "Failed to save version item", e)
                Unit
            }
        } finally {
            lock.unlock(lockOwner)
        }
    }

    /**
     * Returns null in four cases: the file is missing, it cannot be opened, open gives null, or
     * its bytes do not decode as StoredVersion. These failures are logged and never thrown.
     */
    suspend fun get(versionId: Int): StoredVersion? {
        val lockOwner = newLockOwner()
        try {
            lock.lock(lockOwner)

            val file = getVersionFile(versionId)
            if (!fileSystem.exists(file)) return null
            val data = try {
                fileSystem.open(file) ?: return null
            } catch (e: Exception) {
                Log.e("VersionStorage", "Failed to deserialize version object", e)
                return null
            }

            return try {
                ProtoBuf.decodeFromByteArray<StoredVersion>(data)
            } catch (e: Exception) {
                Log.e("VersionStorage", "Failed to deserialize version object", e)
                null
            }
        } finally {
            lock.unlock(lockOwner)
        }
    }

    /**
     * True only when a row exists and its downloadId is set; an unknown version gives false.
     */
    fun isDownloading(versionId: Int): Boolean {
        return BibleDb.queries.getVersionDownloadId(versionId).executeAsOneOrNull()
            ?.downloadId != null
    }

    /**
     * Clears the download id before marking the version downloaded, so isDownloading turns false,
     * then reads back the updated list item, or null if there is none.
     */
    fun setDownloaded(versionId: Int): VersionListItem? {
        setDownloading(versionId, null)
        BibleDb.queries.setVersionDownloaded(versionId)
        return VersionItemStorage.getListItem(versionId)
    }

    /**
     * Same order as setDownloaded, but marks the version as not downloaded.
     */
    fun setNotDownloaded(versionId: Int): VersionListItem? {
        setDownloading(versionId, null)
        BibleDb.queries.setVersionNotDownloaded(versionId)
        return VersionItemStorage.getListItem(versionId)
    }

    /**
     * A null downloadId clears the column rather than writing a value.
     */
    fun setDownloading(versionId: Int, downloadId: Long?) {
        if (downloadId == null) BibleDb.queries.clearVersionDownloadId(versionId)
        else BibleDb.queries.setVersionDownloadId(downloadId, versionId)
    }

    /**
     * On JavaScript a missing settings value decodes as an empty list; elsewhere each row of the
     * last-selected query becomes a VersionSelection.
     */
    fun getVersionSelections(): List<VersionSelection> = if (platformType == PlatformType.JavaScript) {
        json.decodeFromString<List<VersionSelection>>(
            Settings.bibleSharedSettings.getString(BIBLE_VERSION_SELECTIONS) ?: "[]"
        )
    } else {
        BibleDb.queries.getVersionsLastSelected { versionId: Int, languageTag: String?, lastUsed: Date ->
            VersionSelection(
                versionId, languageTag, lastUsed
            )
        }
            .executeAsList()
    }

    /**
     * Replaces recent selections from saved settings. On JavaScript every entry gets a null
     * language tag and the same current date, and a null recentVersions writes an empty list.
     */
    suspend fun setVersionSelections(settings: BibleSettings) {
        if (platformType == PlatformType.JavaScript) {
            Settings.bibleSharedSettings.edit()
                .putString(
                    BIBLE_VERSION_SELECTIONS,
                    json.encodeToString(settings.recentVersions?.map { VersionSelection(it, null, newDate()) }
                        ?: emptyList()))
                .commit()
        } else {
            // Inside one transaction the existing selections are read first, so a reselected
            // version keeps its language tag and a new one gets null.
            val newVersions = BibleDb.instance.transactionWithResult<List<Int>> {
                val queries = BibleDb.queries
                val selections = queries.getVersionsLastSelected().executeAsList()
                    .associateBy { it.id }
                // Older entries get earlier timestamps so the list order is kept
                settings.recentVersions?.forEachIndexed { index: Int, versionId: Int ->
                    val id = versionId
                    val languageTag = selections[id]?.languageTag
                    // Example: recentVersions [7, 3, 9] gives 7 the current time, 3 one second
                    // earlier and 9 two seconds earlier.
                    val selectedAt = currentTimeMillis() - index * 1000
                    val date = newDate(selectedAt)
                    queries.setVersionLanguageSelection(id, languageTag, date)
                }
                // The transaction returns the input list, or an empty one when it is null, so the
                // caching loop below runs outside the transaction.
                settings.recentVersions ?: emptyList()
            }

            // Cache the list item of every selected version
            newVersions.forEach { versionId ->
                try {
                    // checkFreshness = false reads the cached or stored copy only, so nothing is
                    // fetched and stored again; a version with neither throws and is skipped.
                    val version = VersionRepository.getVersion(versionId = versionId, checkFreshness = false)
                    // Same cast as in store; a failure here is logged and the loop moves on to the
                    // next id.
                    VersionItemStorage.maybeAddVersionItem((version as BibleVersionImpl).apiVersion)
                } catch (e: Exception) {
                    Log.e("VersionStorage", "Error caching version information", e)
                }
            }
        }
    }
}
