/*
 * Binds the version id, usfm string and colour to placeholders 1, 2 and 3. The statement's SQL
 * must expect its parameters in this same order, or the values land in the wrong places.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplHideVerseMomentAndColor1(
  private val versionId: Int,
  private val usfm: String,
  private val color: String
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, versionId.toLong())
    statement.bindString(2, usfm)
    statement.bindString(3, color)
  }
}
