/*
 * Turns one cursor row into whatever the supplied mapper returns. It reads columns 0 to 10 in a
 * fixed order and converts each one to the type of the matching mapper parameter.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor
import red.platform.io.StorageTypeLocation

/**
 * Reads a row of the search query and passes its columns to [mapper].
 */
private class SearchRowMapper(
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
   * Integer columns arrive as Long and are narrowed with toInt. Each !! throws if a non-null
   * column holds NULL, and a boolean column reads as true only when it holds exactly 1.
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
        // A non-null text value is decoded by the database's font adapter, while a NULL column
        // stays null and the adapter is never called.
        queries.database.fontAdapter.storageTypeLocationAdapter.decode(it)
      },
      cursor.getString(10)
  )
}
