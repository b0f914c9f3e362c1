package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation
import landatro.red.fonts.db.Font

/**
 * Maps a system fonts row to a Font. It must keep the same eleven-argument order as the row mapper
 * it is paired with.
 */
private object SystemFontsFontFactory : (Int, String, String?, Int, Int, Boolean, Boolean, Long,
    String?, StorageTypeLocation?, String?) -> Font {
  override fun invoke(
    id: Int,
    name: String,
    licenseName: String?,
    weight: Int,
    style: Int,
    isBold: Boolean,
    isItalic: Boolean,
    size: Long,
    localFilePath: String?,
    storageTypeLocation: StorageTypeLocation?,
    originalFilePath: String?
  ): Font {
    // The license name column is stored as fileName, and name becomes displayName.
    return Font(
        id = id,
        displayName = name,
        fontFamily = licenseName,
        otfFontSize = weight,
        ttfFontSize = style,
        downloadable = isBold,
        downloaded = isItalic,
        downloadId = size,
        fileLocation = localFilePath,
        storageTypeLocation = storageTypeLocation,
        originalFileLocation = originalFilePath
    )
  }
}
