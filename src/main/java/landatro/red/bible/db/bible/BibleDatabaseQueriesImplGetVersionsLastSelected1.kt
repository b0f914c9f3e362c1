/*
 * Reads a row holding an id, a language tag and a selection time, and hands the three values to a
 * mapper. The stored long timestamp is decoded into a Date by the database's column adapter.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor
import java.util.Date

private class BibleDatabaseQueriesImplGetVersionsLastSelected1<R : Any>(
  private val mapper: (
    id: Int,
    languageTag: String?,
    selected: Date
  ) -> R,
  private val queries: BibleDatabaseQueriesImpl
) : (SqlCursor) -> R {
  /**
   * Column 2 must be non-null. The same selectedAdapter encodes this value when the selection
   * writer stores it.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1),
    queries.database.version_language_selectionsAdapter.selectedAdapter.decode(cursor.getLong(2)!!)
  )
}
