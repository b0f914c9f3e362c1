/*
 * Maps one system-fonts cursor row to a caller-chosen type by reading eleven columns by position
 * and passing the converted values to the supplied mapper.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import red.platform.io.StorageTypeLocation

internal class SystemFontsCursorMapper<out RowType : Any>(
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
   * Columns 0, 1 and 3 to 7 must be non-null or !! throws. Columns 5 and 6 give true only for 1,
   * so a stored 0 or 2 gives false. Column 9 is decoded only when non-null.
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
