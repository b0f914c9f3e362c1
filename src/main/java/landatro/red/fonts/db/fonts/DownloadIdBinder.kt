/*
 * Binds a download id into slot 1 and a row id, widened to Long, into slot 2 of a prepared
 * statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

private class DownloadIdBinder(
    private val downloadId: Long,
    private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, downloadId)
    statement.bindLong(2, id.toLong())
  }
}
