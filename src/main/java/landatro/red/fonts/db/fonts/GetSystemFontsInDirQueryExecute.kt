package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetSystemFontsInDirQueryExecute (
  private val query: FontsQueriesImpl.GetSystemFontsInDirQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // The statement takes the directory path in two places.
    statement.bindString(1, query.path)
    // The second placeholder needs the same path bound again, or it stays unbound.
    statement.bindString(2, query.path)
  }
}
