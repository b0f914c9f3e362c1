package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetLanguagesQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetLanguagesQuery<*>,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // A null id binds SQL NULL; the query then compares with IS and matches rows whose fontSetId is
    // NULL.
    statement.bindLong(1, query.inFontSetId?.toLong())
  }
}
