/*
 * Turns font files on disk, or a stream, into RedFont objects backed by an Android Typeface.
 * System fonts are loaded where they sit, while downloaded files and streams are first copied into
 * the storage location given by FontsServiceImpl, recorded in FontStore, then loaded. Every path
 * ends in toRedFont, which asserts it is off the main thread; a file that Typeface rejects yields
 * null and asks the registered IFontsService to remove that font id.
 */
package landatro.red.fonts.service

import java.io.File
import java.io.InputStream

import red.platform.io.StorageTypeLocation
import red.platform.io.getFileSystem
import red.platform.io.writeFile
import red.platform.threads.freeze
import red.tasks.assertNotMainThread

import landatro.red.fonts.model.Font
import landatro.red.fonts.model.RedFont
import android.graphics.Typeface
import red.platform.Log
import red.service.ServiceRegistry

object PlatformFontsService {
    suspend fun getFontsFromFileSystem(file: File, isDownloaded: Boolean = false): List<RedFont> {
        val fonts = mutableListOf<RedFont>()

        // A plain file yields at most one font, and a path that does not exist yields an empty
        // list.
        if (!file.isDirectory) {
            if(file.exists())
                processFile(file, isDownloaded)?.let { fonts.add(it) }

            return fonts.freeze()
        }

        file.listFiles()?.let { files ->
            for (child in files) {
                // Each child is rebuilt from the directory and its name, and children that fail to
                // load are skipped.
                processFile(getFileSystem().newFile(file, child.name), isDownloaded)?.let { it -> fonts.add(it) }
            }
        }

        return fonts.freeze()
    }

    suspend fun getFontFromFileSystem(stream: InputStream, name: String): RedFont? {
        return processFile(stream, name)
    }

    suspend fun getFontsFromFileSystem(): List<RedFont> {
        val fonts = mutableListOf<RedFont>()

        // Results of the four directories are joined in this order; a directory that does not
        // exist adds nothing.
        fonts.addAll(getFontsFromFileSystem(getFileSystem().newFile("/system/fonts/")))
        fonts.addAll(getFontsFromFileSystem(getFileSystem().newFile("/system/font/")))
        fonts.addAll(getFontsFromFileSystem(getFileSystem().newFile("/data/fonts/")))
        fonts.addAll(getFontsFromFileSystem(getFileSystem().newFile("/data/font/")))

        return fonts
    }

    private suspend fun processFile(stream: InputStream, name: String, absolutePath: String? = null): RedFont? {
        assertNotMainThread()

        val typeLocation = FontsServiceImpl.getStorageTypeLocation()
        val file = getFileSystem().newFile(typeLocation.file, name)
        // The stream is written to a file named name in the storage location, and only a readable
        // copy is loaded and stored.
        getFileSystem().writeFile(file, stream)

        if(file.exists() && file.canRead()) {
            return setFont(file, typeLocation.location, absolutePath)
        }

        return null
    }

    private suspend fun processFile(file: File, isDownloaded: Boolean): RedFont? {
        // Downloaded files take the stream path so they are copied and stored, with their old path
        // kept as absolutePath; use closes the stream afterwards.
        if(isDownloaded) {
            return getFileSystem().newInputStream(file).use { stream ->
                processFile(stream, file.name, file.absolutePath)
            }
        }

        // System fonts skip copying and FontStore, and carry no storage location.
        return toRedFont(file, FontsServiceImpl.getSystemFontId(), null, file.absolutePath)
    }

    private suspend fun setFont(file: File, location: StorageTypeLocation, absolutePath : String? = null): RedFont? {
        // The stored Font repeats the RedFont's id, names and file location, and file.length() is
        // cut to Int for both size fields.
        toRedFont(file, FontsServiceImpl.getSystemFontId(), location, absolutePath)?.let { font ->
            FontStore.setFont(
                Font(
                    font.id,
                    font.displayName,
                    font.fontFamily,
                    file.length().toInt(),
                    file.length().toInt(),
                    false,
                    true,
                    0L,
                    font.fileLocation,
                    absolutePath,
                    location
                )
            )

            return font
        }

        return null
    }

    /**
     * Name and family both come from the file name without extension, so Roboto-Bold.ttf gives
     * Roboto-Bold.
     */
    suspend fun toRedFont(file: File, fontId: Int, storageTypeLocation: StorageTypeLocation?, originalFileLocation: String? = null): RedFont? {
        assertNotMainThread()
        val typeface: Typeface
        try {
            typeface = Typeface.createFromFile(file)
        } catch (ex: Exception) {
            Log.e("red-fonts", "error creating typeface", ex)
            val fontsService: IFontsService = ServiceRegistry[IFontsService::class]
            fontsService.removeFont(fontId)
            return null
        }

        return RedFont(
                id = fontId,
                fontFamily = file.nameWithoutExtension,
                displayName = file.nameWithoutExtension,
                downloadable = false,
                downloaded = true,
                downloadId = 0L,
                otfFileSize = file.length().toInt(),
                ttfFileSize = file.length().toInt(),
                fileLocation = file.absolutePath,
                originalFileLocation = originalFileLocation,
                storageTypeLocation = storageTypeLocation,
                platformFont = typeface)
    }
}
