/*
 * Binds a file location string into slot 1 and the id, widened to Long, into slot 2 of a prepared
 * statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

private class FontFileLocationBinder(
    private val fileLocation: String,
    private val id: Int
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, fileLocation)
    statement.bindLong(2, id.toLong())
  }
}
