/*
 * Loads versification data bundled with the app and turns it into maps. Each public loader gets
 * raw bytes from one private helper, then passes any non-null bytes to the serializer. The helper
 * builds a path from a folder constant and a file name, then reads it on the IO dispatcher while
 * holding one shared lock. Failed reads give null.
 */
package landatro.red.versification.service.repository.bundle

import red.platform.Log
import red.platform.io.fileSystem
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.tasks.CoroutineDispatchers

import landatro.red.versification.api.VersificationApiSerializer
import landatro.red.versification.model.VersificationChapterData
import landatro.red.versification.model.VersificationVerseData

/**
 * A way to pull versification information from the assets of the currently running app.
 */
internal object VersificationBundle {
    private const val BASE_FOLDER = "vrs/v1/"
    /**
     * Resolves to "vrs/v1/mappings/", so verse and chapter files sit one level below the scheme
     * mapping.
     */
    private const val MAPPINGS_FOLDER = "${BASE_FOLDER}mappings/"
    /**
     * One lock for the whole object, so asset reads from all three loaders run one at a time.
     */
    private val lock = SuspendedLock()

    /**
     * Pulls the version-to-scheme ID mapping from the bundled assets.
     */
    public suspend fun getVersionIdToSchemeMapping(
        owner: SuspendLockOwner,
        fileName: String,
    ): Map<Int, Int>? = getBundledData(owner, BASE_FOLDER, fileName)?.let {
        // Runs only when bytes were read; a missing asset makes the whole result null.
        with(VersificationApiSerializer) { it.toVersionToSchemeIdMap() }
    }

    /**
     * Pulls the verse mapping from the bundled assets.
     */
    public suspend fun getVerseMapping(
        owner: SuspendLockOwner,
        fileName: String,
    ): Map<String, Map<String, List<VersificationVerseData>>>? =
        getBundledData(owner, MAPPINGS_FOLDER, fileName)?.let {
            with(VersificationApiSerializer) { it.toVersificationVerseMap() }
        }

    /**
     * Pulls the chapter mapping from the bundled assets.
     */
    public suspend fun getChapterMapping(
        owner: SuspendLockOwner,
        fileName: String,
    ): Map<String, Map<String, VersificationChapterData>>? =
        getBundledData(owner, MAPPINGS_FOLDER, fileName)?.let {
            with(VersificationApiSerializer) { it.toVersificationChapterMap() }
        }

    private suspend fun getBundledData(
        owner: SuspendLockOwner,
        folderName: String,
        fileName: String,
    ): ByteArray? = CoroutineDispatchers.withIO {
        // Taken outside the try, so the finally unlocks only a lock that was actually acquired.
        lock.lock(owner)
        try {
            // Folders already end in "/", so "v.json" becomes "vrs/v1/v.json"; a file name
            // starting with "/" would double it.
            val file = fileSystem.newFile("$folderName$fileName")
            try {
                fileSystem.openAsset(file)
            } catch (e: Exception) {
                // Any exception becomes a logged null instead of propagating to callers.
                Log.e("VersificationBundle", "Failed to get bundle from file = $file", e)
                null
            }
        } finally {
            // Runs after both success and failure, so a bad file cannot leave the lock held.
            lock.unlock(owner)
        }
    }
}
