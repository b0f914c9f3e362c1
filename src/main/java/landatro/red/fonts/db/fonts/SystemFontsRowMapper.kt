/*
 * Converts one cursor row of the system fonts query into whatever the supplied mapper returns. It
 * reads columns 0 to 10 in order and adapts each raw value to the matching mapper parameter type.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor
import red.platform.io.StorageTypeLocation

/**
 * Reads a row of the system fonts query and passes its columns to [mapper].
 */
private class SystemFontsRowMapper(
    private val mapper: (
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
    ) -> Any,
  private val queries: FontsQueriesImpl
) : (SqlCursor) -> Any {
  /**
   * Long columns are narrowed to Int where the mapper expects it. The !! calls fail on NULL in
   * required columns, and a boolean column is true only when its value equals 1.
   */
  override fun invoke(cursor: SqlCursor): Any = mapper(
      cursor.getLong(0)!!.toInt(),
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!.toInt(),
      cursor.getLong(4)!!.toInt(),
      cursor.getLong(5)!! == 1L,
      cursor.getLong(6)!! == 1L,
      cursor.getLong(7)!!,
      cursor.getString(8),
      cursor.getString(9)?.let {
        // The stored text is converted back to a StorageTypeLocation by the font adapter, and a
        // NULL column passes null through without calling it.
        queries.database.fontAdapter.storageTypeLocationAdapter.decode(it)
      },
      cursor.getString(10)
  )
}
