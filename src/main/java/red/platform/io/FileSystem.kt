package red.platform.io

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import red.platform.GlobalContext

/**
 * Where the SDK keeps a kind of file: Persistent survives cache clears, Cache may not.
 */
enum class StorageType {
    Persistent, Cache
}

/**
 * Which storage a file lies in.
 */
enum class StorageTypeLocation {
    None, Internal, External
}

/**
 * Holds the folder to use together with the storage it lies in.
 */
data class StorageTypeResult(val file: File, val location: StorageTypeLocation)

/**
 * The app's files, in the folders that Android gives it.
 */
class FileSystem internal constructor() {
    /**
     * The context is read on every use, so GlobalContext must hold a context before any member
     * here is called.
     */
    private val context get() = GlobalContext.context

    val internalStorage: File get() = context.filesDir
    val internalCacheDirectory: File get() = context.cacheDir
    /**
     * Null while shared storage is not available.
     */
    val externalStorage: File? get() = context.getExternalFilesDir(null)

    /**
     * This only names the folder; nothing here creates it.
     */
    fun getTempDirectory(): File = File(context.cacheDir, "tmp")

    fun newFile(path: String): File = File(path)
    fun newFile(parent: File, name: String): File = File(parent, name)
    fun getParent(file: File): File? = file.parentFile
    fun exists(file: File): Boolean = file.exists()
    fun mkdirs(file: File): Boolean = file.mkdirs()
    fun deleteFile(file: File): Boolean = file.delete()
    fun getFileLength(file: File): Long = file.length()

    /**
     * A missing file gives null, but a read error on an existing file still throws.
     */
    fun open(file: File): ByteArray? = if (file.exists()) file.readBytes() else null
    fun writeFile(file: File, data: ByteArray) = file.writeBytes(data)
    fun newInputStream(file: File): InputStream = file.inputStream()
    /**
     * With append set to false, an existing file is truncated.
     */
    fun newOutputStream(file: File, append: Boolean): OutputStream = java.io.FileOutputStream(file, append)

    /**
     * The bytes of an asset that the app ships, null when it ships none under that path.
     */
    fun openAsset(file: File): ByteArray? = try {
        // Asset paths are relative to the assets root, so the path of file should be relative too.
        context.assets.open(file.path).use { it.readBytes() }
    } catch (e: java.io.IOException) {
        null
    }
}

/**
 * A single shared instance; the constructor is internal, so other modules reach the file system
 * through this value.
 */
val fileSystem: FileSystem = FileSystem()

@JvmName("fileSystemOf")
fun getFileSystem(): FileSystem = fileSystem

/**
 * The folder for a kind of storage: external storage where Android has it, else internal.
 */
fun getAppAppropriateFileLocation(fs: FileSystem, type: StorageType): StorageTypeResult {
    val external = fs.externalStorage
    return when {
        // Cache always goes to the internal cache folder, even when external storage exists.
        type == StorageType.Cache -> StorageTypeResult(fs.internalCacheDirectory, StorageTypeLocation.Internal)
        // Persistent prefers external storage whenever Android reports it.
        external != null -> StorageTypeResult(external, StorageTypeLocation.External)
        else -> StorageTypeResult(fs.internalStorage, StorageTypeLocation.Internal)
    }
}

/**
 * The root folder of a location that a file was stored in; None is internal storage.
 */
fun getAppAppropriateFileLocation(fs: FileSystem, location: StorageTypeLocation): StorageTypeResult =
    when (location) {
        // If external storage is gone, this falls back to internal storage but still reports
        // External as the location.
        StorageTypeLocation.External -> StorageTypeResult(fs.externalStorage ?: fs.internalStorage, location)
        else -> StorageTypeResult(fs.internalStorage, StorageTypeLocation.Internal)
    }

fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

/**
 * A null receiver is skipped. An exception from close replaces any exception the block threw.
 */
inline fun <T : java.io.Closeable?, R> T.use(block: (T) -> R): R = try {
    block(this)
} finally {
    this?.close()
}
