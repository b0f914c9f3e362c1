/*
 * Builds a Font from the eleven values a suggested-fonts row supplies. Each value goes straight to
 * the matching constructor parameter, and nulls pass through unchanged.
 */
package landatro.red.fonts.db.fonts

import red.platform.io.StorageTypeLocation

import landatro.red.fonts.db.Font

internal object SuggestedFontFactory : Function11<Int, String, String?, Int, Int, Boolean, Boolean,
    Long, String?, StorageTypeLocation?, String?, Font> {
  /**
   * The parameters follow the order SuggestedFontsCursorMapper reads columns 0 to 10, so
   * reordering one side alone would shift values into the wrong Font fields.
   */
  public override fun invoke(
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
  ): Font = Font(id, displayName, fontFamily, otfFontSize, ttfFontSize, downloadable, downloaded,
      downloadId, fileLocation, storageTypeLocation, originalFileLocation)
}
