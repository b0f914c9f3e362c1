/*
 * Holds one stored font: its name, family, OTF and TTF sizes, download state and where its file
 * lives. The storage type column goes through the converter held in Adapter.
 */
package landatro.red.fonts.db

import com.squareup.sqldelight.ColumnAdapter
import red.platform.io.StorageTypeLocation

data class Font (
  val id: Int,
  val displayName: String,
  val fontFamily: String?,
  val otfFontSize: Int,
  val ttfFontSize: Int,
  val downloadable: Boolean,
  val downloaded: Boolean,
  val downloadId: Long,
  val fileLocation: String?,
  val storageTypeLocation: StorageTypeLocation?,
  val originalFileLocation: String?
) {
  /**
   * Holds the converter for the storageTypeLocation column; FontsDatabase needs it when it is
   * built.
   */
  class Adapter(
    val storageTypeLocationAdapter: ColumnAdapter<StorageTypeLocation, String>
  )

  /**
   * Prints each field on its own line, because trimMargin cuts everything up to and including each
   * leading pipe.
   */
  override fun toString(): String {
    return """
  |Font [
  |  id: $id
  |  displayName: $displayName
  |  fontFamily: $fontFamily
  |  otfFontSize: $otfFontSize
  |  ttfFontSize: $ttfFontSize
  |  downloadable: $downloadable
  |  downloaded: $downloaded
  |  downloadId: $downloadId
  |  fileLocation: $fileLocation
  |  storageTypeLocation: $storageTypeLocation
  |  originalFileLocation: $originalFileLocation
  |]
  """.trimMargin()
  }
}
