package landatro.red.fonts.service

import android.graphics.Typeface
import java.io.File
import red.platform.Log
import red.platform.io.StorageTypeLocation
import red.service.ServiceRegistry
import red.tasks.assertNotMainThread
import landatro.red.fonts.model.RedFont

/**
 * Builds a RedFont from a font file on disk. Returns null when the file cannot be loaded as a
 * typeface, and the font with fontId is removed from the fonts service at the same time.
 */
suspend fun toRedFont(file: File, fontId: Int, storageTypeLocation: StorageTypeLocation, checksum: String? = null): RedFont? {
    // Loading the file and removing the font do blocking work, so this must not run on the main
    // thread.
    assertNotMainThread()
    val typeface: Typeface
    try {
        typeface = Typeface.createFromFile(file)
    } catch (ex: Exception) {
        Log.e("red-fonts", "error creating typeface", ex)
        val fontsService: IFontsService = ServiceRegistry.get()
        fontsService.removeFont(fontId)
        return null
    }

    return RedFont(
            id = fontId,
            name = file.nameWithoutExtension,
            displayName = file.nameWithoutExtension,
            isActive = false,
            isUserActivated = true,
            order = 0L,
            glyphCount = file.length().toInt(),
            fileSize = file.length().toInt(),
            filePath = file.absolutePath,
            checksum = checksum,
            storageLocation = storageTypeLocation,
            typeface = typeface)
}
