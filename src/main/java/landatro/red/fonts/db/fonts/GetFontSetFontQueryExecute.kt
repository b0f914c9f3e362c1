/*
 * Binds the font set id first and the font id second, so this order must match the statement's
 * placeholders.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetFontQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetFontQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, query.inFontSetId.toLong())
    statement.bindLong(2, query.inFontId.toLong())
  }
}
