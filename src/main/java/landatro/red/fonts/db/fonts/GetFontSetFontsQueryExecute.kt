/*
 * Binds the query's inFontSetId, widened from Int to Long, as the single parameter of its
 * statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetFontsQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetFontsQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, query.inFontSetId.toLong())
  }
}
