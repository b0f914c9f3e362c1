/*
 * Converts a cursor row into the caller's row type from three columns: an Int id, plus a platform
 * and a context decoded by the font_set adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal class FontSetsCursorMapper<out RowType : Any>(
  private val mapper: (Int, FontSetPlatform?, FontSetContext?) -> RowType,
  private val impl: FontsQueriesImpl
) : Function1<SqlCursor, RowType> {
  /**
   * The id column must be non-null or !! throws, and its Long is narrowed with toInt. A null
   * platform or context is never passed to its adapter.
   */
  public override fun invoke(cursor: SqlCursor): RowType = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)?.let { impl.database.font_setAdapter.platformAdapter.decode(it) },
    cursor.getString(2)?.let { impl.database.font_setAdapter.contextAdapter.decode(it) }
  )
}
