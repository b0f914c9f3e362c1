/*
 * Maps one recent-fonts cursor row to a caller-chosen type. It reads columns 0 to 10 by position,
 * converts the numeric ones, decodes the storage location text, and calls the supplied mapper.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import red.platform.io.StorageTypeLocation

/**
 * Columns 5 and 6 become true only for a stored 1, so 0 gives false and so does any other number.
 * Column 9 goes through the font adapter's storageTypeLocationAdapter only when it is non-null.
 */
internal class RecentFontsCursorMapper<out RowType : Any>(
  private val mapper: (
    Int,
    String,
    String?,
    Int,
    Int,
    Boolean,
    Boolean,
    Long,
    String?,
    StorageTypeLocation?,
    String?
  ) -> RowType,
  private val impl: FontsQueriesImpl
) : Function1<SqlCursor, RowType> {
  /**
   * Id, displayName, otfFontSize, ttfFontSize, downloadable, downloaded and downloadId must be
   * non-null; a null there throws.
   */
  public override fun invoke(cursor: SqlCursor): RowType = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getLong(3)!!.toInt(),
    cursor.getLong(4)!!.toInt(),
    cursor.getLong(5)!! == 1L,
    cursor.getLong(6)!! == 1L,
    cursor.getLong(7)!!,
    cursor.getString(8),
    cursor.getString(9)?.let { impl.database.fontAdapter.storageTypeLocationAdapter.decode(it) },
    cursor.getString(10)
  )
}
