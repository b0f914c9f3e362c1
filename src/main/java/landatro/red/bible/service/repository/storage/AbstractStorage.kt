/*
 * Records in shared settings which storage location each Bible version was downloaded to, with one
 * key per version id, and builds that version's folder tree. The folders nest as .bibles, then the
 * version id, then .content, then .chapters, under the app directory for the location. Each folder
 * getter calls the one above it, so asking for a deeper folder creates any missing parent first.
 */
package landatro.red.bible.service.repository.storage

import java.io.File
import red.platform.Log
import red.platform.io.StorageTypeLocation
import red.platform.io.getAppAppropriateFileLocation
import red.platform.io.getFileSystem
import red.platform.localization.Locales
import red.platform.localization.toString
import red.platform.settings.Settings

abstract class AbstractStorage {

    /**
     * For version 7 the key is red.bible.location.7; a missing key yields None, while a stored
     * value must match a StorageTypeLocation name or valueOf throws.
     */
    fun getDownloadLocation(versionId: Int): StorageTypeLocation {
        return Settings.bibleSharedSettings.getString(
            "red.bible.location.$versionId",
        )?.let { StorageTypeLocation.valueOf(it) }
            ?: StorageTypeLocation.None
    }

    internal fun setDownloadLocation(
        versionId: Int,
        location: StorageTypeLocation,
    ) {
        // Storing None removes the key instead of writing it, and getDownloadLocation reads a
        // missing key back as None.
        if (location == StorageTypeLocation.None) {
            Settings.bibleSharedSettings.edit().remove("red.bible.location.$versionId").commit()
        } else {
            Settings.bibleSharedSettings.edit().putString("red.bible.location.$versionId", location.name).commit()
        }
    }

    protected suspend fun getBiblesFolder(location: StorageTypeLocation): File {
        val fs = getFileSystem()
        val bibleDir =
            getFileSystem().newFile(getAppAppropriateFileLocation(fs, location).file, ".bibles")
        if (!fs.exists(bibleDir)) {
            fs.mkdirs(bibleDir)
        }
        return bibleDir
    }

    protected suspend fun getFolder(versionId: Int, location: StorageTypeLocation): File {
        val bibleDir = getBiblesFolder(location)
        val fs = getFileSystem()
        val versionDir = getFileSystem().newFile(bibleDir, versionId.toString(Locales.english))
        if (!fs.exists(versionDir)) {
            fs.mkdirs(versionDir)
        }
        return versionDir
    }

    protected suspend fun getContentFolder(
        versionId: Int,
        location: StorageTypeLocation,
        force: Boolean = false,
    ): File {
        val dir = getFolder(versionId = versionId, location = location)
        val contentDirectory = getFileSystem().newFile(dir, ".content")
        // Only the exists and mkdirs calls are guarded here; a failure inside getFolder propagates
        // whatever force is set to.
        try {
            val fs = getFileSystem()
            if (!fs.exists(contentDirectory)) {
                fs.mkdirs(contentDirectory)
            }
            return contentDirectory
        } catch (e: Exception) {
            Log.e("AbstractStorage", "Failed to determine download folder state: $location")
            // when forced the failure propagates, otherwise the path is returned anyway
            if (force) throw e
            return contentDirectory
        }
    }

    /**
     * Returns the .chapters path under the content folder without creating it; because force stays
     * false, a failure while preparing .content is only logged.
     */
    protected suspend fun getChaptersFolder(
        versionId: Int,
        location: StorageTypeLocation,
    ): File {
        return getFileSystem().newFile(
            getContentFolder(
                versionId = versionId,
                location = location,
            ),
            ".chapters",
        )
    }
}
