/*
 * Binds the query's search value as the single string parameter of its statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class SearchQueryExecute (
  private val query: FontsQueriesImpl.SearchQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, query.`value`)
  }
}
