/*
 * Binds the nullable download id, which is already a Long, directly to placeholder 1. The version
 * id is widened and bound to placeholder 2.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplSetVersionDownloadId1(
  private val downloadId: Long?,
  private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, downloadId)
    statement.bindLong(2, id.toLong())
  }
}
