/*
 * Supplies the query's inId as its only statement parameter, converting the Int id to a Long.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetByIdQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetByIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, query.inId.toLong())
  }
}
