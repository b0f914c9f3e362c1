/*
 * Converts a suggested-fonts cursor row into a caller-chosen type by reading eleven columns by
 * position and handing them to the mapper.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import red.platform.io.StorageTypeLocation

internal class SuggestedFontsCursorMapper<out RowType : Any>(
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
   * A null in columns 0, 1 or 3 to 7 throws. Columns 5 and 6 are true only for exactly 1. A null
   * in column 9 skips the adapter and stays null.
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
