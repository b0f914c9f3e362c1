/*
 * Binds a version id to placeholder 1 and a usfm string to placeholder 2 of a prepared statement.
 * The Int id is widened to Long before binding.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplHideVerseMoment1(
  private val versionId: Int,
  private val usfm: String
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, versionId.toLong())
    statement.bindString(2, usfm)
  }
}
