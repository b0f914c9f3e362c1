/*
 * Binds a font id, widened to Long, and a text content string, in that order, to the first two
 * parameters of a prepared statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AddFontSearchBinder (
  private val fontId: Int,
  private val content: String,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, fontId.toLong())
    statement.bindString(2, content)
  }
}
