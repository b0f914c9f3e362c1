package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation
import landatro.red.fonts.db.Font

/**
 * Maps a search row to a Font, relying on the row mapper passing columns in this exact order.
 */
private object SearchFontFactory : (Int, String, String?, Int, Int, Boolean, Boolean, Long,
    String?, StorageTypeLocation?, String?) -> Font {
  override fun invoke(
    id: Int,
    displayName: String,
    fontFamily: String?,
    weight: Int,
    style: Int,
    isBold: Boolean,
    isItalic: Boolean,
    fileSize: Long,
    fileLocation: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFileLocation: String?
  ): Font {
    // The fontFamily argument fills fileName, and fileLocation fills localFilePath, so the names
    // differ between query and model.
    return Font(
        id = id,
        displayName = displayName,
        fontFamily = fontFamily,
        otfFontSize = weight,
        ttfFontSize = style,
        downloadable = isBold,
        downloaded = isItalic,
        downloadId = fileSize,
        fileLocation = fileLocation,
        storageTypeLocation = storageTypeLocation,
        originalFileLocation = originalFileLocation
    )
  }
}
