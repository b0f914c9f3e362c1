/*
 * Binds the preferred audio id to placeholder 1 and the row id to placeholder 2. A null
 * preferredAudioId reaches bindLong as null rather than as a number.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplSetPreferredAudioId1(
  private val preferredAudioId: Int?,
  private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, preferredAudioId?.toLong())
    statement.bindLong(2, id.toLong())
  }
}
