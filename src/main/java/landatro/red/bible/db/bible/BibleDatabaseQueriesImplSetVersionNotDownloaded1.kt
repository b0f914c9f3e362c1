/*
 * Binds the version id to the statement's single placeholder, converting the Int to Long first.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplSetVersionNotDownloaded1(
  private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, id.toLong())
  }
}
