/*
 * Maps a two-column row to a caller-chosen type. Neither column is forced non-null, so a null id
 * or language code reaches the mapper as null.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

internal class FontSetLanguagesCursorMapper<out RowType : Any>(
  private val mapper: (Int?, String?) -> RowType
) : Function1<SqlCursor, RowType> {
  public override fun invoke(cursor: SqlCursor): RowType = mapper(
    cursor.getLong(0)?.toInt(),
    cursor.getString(1)
  )
}
