/*
 * Binds the query's fontSetId, converted to Long, as the statement's only parameter when it runs.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetRecentFontsQueryExecute (
  private val query: FontsQueriesImpl.GetRecentFontsQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, query.fontSetId.toLong())
  }
}
