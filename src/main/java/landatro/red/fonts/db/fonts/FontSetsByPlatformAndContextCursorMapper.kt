/*
 * Maps a font set row to a caller-chosen type. The Int id column is required, and the platform and
 * context strings are decoded through the database's font_set adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal class FontSetsByPlatformAndContextCursorMapper<out RowType : Any>(
  private val mapper: (Int, FontSetPlatform?, FontSetContext?) -> RowType,
  private val impl: FontsQueriesImpl
) : Function1<SqlCursor, RowType> {
  /**
   * A null platform or context column skips its adapter and reaches the mapper as null. Only
   * non-null text is decoded.
   */
  public override fun invoke(cursor: SqlCursor): RowType = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)?.let { impl.database.font_setAdapter.platformAdapter.decode(it) },
    cursor.getString(2)?.let { impl.database.font_setAdapter.contextAdapter.decode(it) }
  )
}
