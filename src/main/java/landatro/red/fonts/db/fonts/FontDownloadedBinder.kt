/*
 * Binds the downloaded flag into slot 1 and the id, widened to Long, into slot 2 of a prepared
 * statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

private class FontDownloadedBinder(
    private val downloaded: Boolean,
    private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    // The flag is stored as an integer: true binds 1, false binds 0.
    statement.bindLong(1, if (downloaded) 1L else 0L)
    statement.bindLong(2, id.toLong())
  }
}
