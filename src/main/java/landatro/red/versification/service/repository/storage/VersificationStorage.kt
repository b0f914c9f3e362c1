/*
 * Stores three kinds of versification mappings as serialized byte files in the ".versification"
 * folder under the app's persistent storage, and reads them back. Each public write or read
 * resolves its file path, encodes or decodes the bytes with VersificationApiSerializer, and does
 * the disk I/O on the IO dispatcher while holding the shared lock under the caller's owner. Errors
 * are logged and swallowed: a failed write gives no signal to the caller, and a missing file or a
 * failed read gives null.
 */
package landatro.red.versification.service.repository.storage

import java.io.File
import red.platform.Log
import red.platform.io.StorageType
import red.platform.io.deleteRecursively
import red.platform.io.fileSystem
import red.platform.io.getAppAppropriateFileLocation
import red.platform.io.use
import red.platform.threads.SuspendLockOwner
import red.platform.threads.SuspendedLock
import red.tasks.CoroutineDispatchers
import landatro.red.versification.api.VersificationApiSerializer
import landatro.red.versification.model.VersificationChapterData
import landatro.red.versification.model.VersificationVerseData

internal object VersificationStorage {

    private val FOLDER = ".versification"

    /**
     * A single lock guards every file read, every write and clearCache. Each of those operations
     * releases it in a finally block, so an I/O exception never leaves it held.
     */
    val lock = SuspendedLock()

    suspend fun writeVersionToSchemeIdMapping(owner: SuspendLockOwner, fileName: String, mapping: Map<Int, Int>) {
        val file = getFile(fileName)
        val bytes = with(VersificationApiSerializer) { mapping.encodeVersionToSchemeIdMapToByteArray() }
        writeToFile(owner, file, bytes)
    }

    suspend fun writeVerseMapping(
        owner: SuspendLockOwner,
        fileName: String,
        mapping: Map<String, Map<String, List<VersificationVerseData>>>
    ) {
        val file = getFile(fileName)
        val bytes = with(VersificationApiSerializer) { mapping.encodeVersificationVerseMapToByteArray() }
        writeToFile(owner, file, bytes)
    }

    suspend fun writeChapterMapping(
        owner: SuspendLockOwner,
        fileName: String,
        mapping: Map<String, Map<String, VersificationChapterData>>
    ) {
        val file = getFile(fileName)
        val bytes = with(VersificationApiSerializer) { mapping.encodeVersificationChapterMapToByteArray() }
        writeToFile(owner, file, bytes)
    }

    /**
     * Replaces the file's whole contents, because append is false. Exceptions are logged and not
     * rethrown, so callers cannot tell that a write failed.
     */
    private suspend fun writeToFile(owner: SuspendLockOwner, file: File, bytes: ByteArray) {
        CoroutineDispatchers.withIO {
            lock.lock(owner)
            try {
                fileSystem.newOutputStream(file, append = false).use {
                    it.write(bytes)
                }
            } catch (exc: Exception) {
                Log.e("VersificationStorage", "Failed writing to file = $file", exc)
            } finally {
                lock.unlock(owner)
            }
        }
    }

    suspend fun readVersionToSchemeIdMapping(owner: SuspendLockOwner, fileName: String): Map<Int, Int>? {
        val file = getFile(fileName)
        // A null from readFromFile, from a missing file or a read error, skips the let block, so
        // no decoding runs and the caller gets null.
        return readFromFile(owner, file)?.let {
            with(VersificationApiSerializer) { it.toVersionToSchemeIdMap() }
        }
    }

    suspend fun readVerseMapping(
        owner: SuspendLockOwner,
        fileName: String
    ): Map<String, Map<String, List<VersificationVerseData>>>? {
        val file = getFile(fileName)
        return readFromFile(owner, file)?.let {
            with(VersificationApiSerializer) { it.toVersificationVerseMap() }
        }
    }

    suspend fun readChapterMapping(
        owner: SuspendLockOwner,
        fileName: String
    ): Map<String, Map<String, VersificationChapterData>>? {
        val file = getFile(fileName)
        return readFromFile(owner, file)?.let {
            with(VersificationApiSerializer) { it.toVersificationChapterMap() }
        }
    }

    /**
     * Returns the file's bytes, or null. The buffer is sized from the file's length, so a
     * 1,024-byte file gives a 1,024-byte array filled by one read call.
     */
    private suspend fun readFromFile(owner: SuspendLockOwner, file: File): ByteArray? {
        return CoroutineDispatchers.withIO {
            // This stays null unless the stream block finishes, so both the missing-file path and
            // the exception path return null.
            var dataBytes: ByteArray? = null
            lock.lock(owner)
            try {
                if (fileSystem.exists(file)) {
                    fileSystem.newInputStream(file).use { inputStream ->
                        val length = fileSystem.getFileLength(file)
                        val buffer = ByteArray(length.toInt())
                        inputStream.read(buffer)
                        dataBytes = buffer
                    }
                } else {
                    Log.e("VersificationStorage", "File = $file does not exist for reading.")
                }
            } catch (exc: Exception) {
                Log.e("VersificationStorage", "Failed reading from file = $file", exc)
            } finally {
                lock.unlock(owner)
            }

            dataBytes
        }
    }

    /**
     * Deletes the folder and every mapping file stored in it. Reads then return null until the
     * mappings are written again, and the next getFolder call creates the folder again, empty.
     */
    suspend fun clearCache(owner: SuspendLockOwner) {
        CoroutineDispatchers.withIO {
            lock.lock(owner)
            try {
                val versificationFolderFile = getFolder()
                deleteRecursively(versificationFolderFile)
            } catch (exc: Exception) {
                Log.e("VersificationStorage", "Failed to clear cache.", exc)
            } finally {
                lock.unlock(owner)
            }
        }
    }

    /**
     * Each call resolves the persistent location and creates the folder, including any missing
     * parents, when it does not exist. Every path lookup may therefore touch the disk.
     */
    internal suspend fun getFolder(): File {
        val location = getAppAppropriateFileLocation(fileSystem, StorageType.Persistent).file
        return createFolder(location, FOLDER)
    }

    private suspend fun createFolder(file: File, substring: String): File {
        val newFile = fileSystem.newFile(file, substring)
        if (!fileSystem.exists(newFile)) {
            fileSystem.mkdirs(newFile)
        }
        return newFile
    }

    /**
     * The given fileName is joined onto the folder exactly as passed, with no checks.
     */
    private suspend fun getFile(fileName: String): File {
        return fileSystem.newFile(getFolder(), fileName)
    }
}
