/*
 * Builds a Font from the eleven column values that a row mapper passes in. Each argument is copied
 * unchanged into the Font field of the same name, and no value is checked or converted.
 */
package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation
import landatro.red.fonts.db.Font

/**
 * Because this singleton has the same function type as a row mapper's mapper parameter, it can be
 * passed in directly. Its parameter order must match the column order that the mapper reads.
 */
private object SearchFontFactory : (Int, String, String?, Int, Int, Boolean, Boolean, Long,
    String?, StorageTypeLocation?, String?) -> Font {
  override fun invoke(
    id: Int,
    displayName: String,
    fontFamily: String?,
    otfFontSize: Int,
    ttfFontSize: Int,
    downloadable: Boolean,
    downloaded: Boolean,
    downloadId: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ): Font {
    return Font(
        id = id,
        displayName = displayName,
        fontFamily = fontFamily,
        otfFontSize = otfFontSize,
        ttfFontSize = ttfFontSize,
        downloadable = downloadable,
        downloaded = downloaded,
        downloadId = downloadId,
        fileLocation = fileLocation,
        storageTypeLocation = storageTypeLocation,
        originalFileLocation = originalFileLocation
    )
  }
}
