/*
 * Binds the query's inId, widened to Long, as the single parameter when the font lookup statement
 * executes.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontQueryExecute (
  private val query: FontsQueriesImpl.GetFontQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, query.inId.toLong())
  }
}
