/*
 * Binds encoded platform and context values as the statement's two parameters. It uses the same
 * font_set adapters that AddOrReplaceFontSetBinder writes with, so lookups compare matching
 * encodings.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetsByPlatformAndContextQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetsByPlatformAndContextQuery<*>,
  private val `impl`: FontsQueriesImpl,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // A null value binds SQL NULL without calling the adapter.
    statement.bindString(1, query.inPlatform?.let { `impl`.database.font_setAdapter.platformAdapter.encode(it) })
    statement.bindString(2, query.inContext?.let { `impl`.database.font_setAdapter.contextAdapter.encode(it) })
  }
}
