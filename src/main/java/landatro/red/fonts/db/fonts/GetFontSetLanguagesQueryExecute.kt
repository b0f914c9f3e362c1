package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetLanguagesQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetLanguagesQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // A null id binds SQL NULL, which matches no row under plain equality comparison.
    statement.bindLong(1, query.inFontSetId?.toInt()?.toLong())
  }
}
