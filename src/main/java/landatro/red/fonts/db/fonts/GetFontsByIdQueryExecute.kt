/*
 * Binds every id in the query's inId collection to its own parameter, one per id.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontsByIdQueryExecute (
  private val query: FontsQueriesImpl.GetFontsByIdQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // Parameter indexes start at 1, so ids [4, 9] bind 4 to parameter 1 and 9 to parameter 2.
    query.inId.forEachIndexed { index, inId -> 
        statement.bindLong(index + 1, inId.toLong())
    }
  }
}
