/*
 * Maps each row to an Int version id read from column 0; a NULL in that column throws
 * NullPointerException.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

private object BibleDatabaseQueriesImplGetVersionsWithActiveDownload1 : (SqlCursor) -> Int {
  override fun invoke(cursor: SqlCursor): Int = cursor.getLong(0)!!.toInt()
}
