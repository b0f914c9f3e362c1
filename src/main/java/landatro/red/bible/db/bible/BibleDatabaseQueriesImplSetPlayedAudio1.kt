/*
 * Binds the played-audio flag to placeholder 1 as 1 or 0 and the id to placeholder 2. The row
 * reader turns 1 back into true.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplSetPlayedAudio1(
  private val playedAudio: Boolean,
  private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, if (playedAudio) 1L else 0L)
    statement.bindLong(2, id.toLong())
  }
}
