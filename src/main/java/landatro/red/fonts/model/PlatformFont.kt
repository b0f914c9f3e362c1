/*
 * Turns a Font record into a RedFont that carries an Android Typeface. The three generic family
 * names map to the built-in system typefaces, and any other family is loaded from the font's file.
 * If loading throws, cleanup runs in the background through the fonts service, and the RedFont has
 * no typeface.
 */
package landatro.red.fonts.model

import android.graphics.Typeface
import red.platform.Log
import red.service.ServiceRegistry
import red.tasks.Dispatchers
import red.tasks.assertNotMainThread
import landatro.red.fonts.service.IFontsService

/**
 * These names are matched exactly against fontFamily and never need a file.
 */
internal const val NAME_SANS = "sans-serif"

internal const val NAME_MONOSPACE = "monospace"

internal const val NAME_SERIF = "serif"

internal fun Font.toRedFont(): RedFont {
    // Callers must run this off the main thread, since Typeface.createFromFile reads from disk.
    assertNotMainThread()

    // A missing family throws IllegalStateException before any typeface work starts.
    val fontFamilyName = this.fontFamily ?: error("Font family is required: ${this.id} -- ${this.displayName}")

    val platformFont =
        try {
            // A null or empty fileLocation gives a null typeface with no cleanup; only an
            // exception reaches the catch block.
            when (fontFamilyName) {
                NAME_SANS -> Typeface.SANS_SERIF
                NAME_MONOSPACE -> Typeface.MONOSPACE
                NAME_SERIF -> Typeface.SERIF
                else ->
                    this.fileLocation?.let { it ->
                        if (it.isNotEmpty()) {
                            Typeface.createFromFile(it)
                        } else {
                            null
                        }
                    }
            }
        } catch (e: Exception) {
            Log.e("red-fonts", "error creating typeface, we're deleting the download", e)
            // Cleanup is launched asynchronously, so this call returns right away with a null
            // typeface. A downloadable font only has its download deleted, while any other font is
            // removed.
            Dispatchers.backgroundDispatcher.dispatchCoroutine {
                val fontService = ServiceRegistry[IFontsService::class]
                if (downloadable) {
                    fontService.deleteFontDownload(this@toRedFont.id)
                } else {
                    fontService.removeFont(this@toRedFont.id)
                }
            }
            null
        }

    // downloaded is also true whenever a typeface was obtained: family "serif" with downloaded
    // false still gives downloaded true.
    return RedFont(
        id = this.id,
        displayName = this.displayName ?: error("Display name is required: ${this.id} -- $this"),
        fontFamily = fontFamilyName,
        downloadable = this.downloadable,
        downloaded = this.downloaded || platformFont != null,
        downloadId = this.downloadId,
        otfFileSize = this.otfFileSize,
        ttfFileSize = this.ttfFileSize,
        fileLocation = this.fileLocation,
        originalFileLocation = this.originalFileLocation,
        storageTypeLocation = this.storageTypeLocation,
        platformFont = platformFont,
    )
}
