/*
 * Binds a language tag, a platform and a context, in that order, and encodes the last two through
 * the database's font_set adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetFontSetQueryExecute (
  private val query: FontsQueriesImpl.GetFontSetQuery<*>,
  private val `impl`: FontsQueriesImpl,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindString(1, query.inLanguageTag)
    // A null platform or context skips encoding and binds NULL.
    statement.bindString(2, query.inPlatform?.let { `impl`.database.font_setAdapter.platformAdapter.encode(it) })
    statement.bindString(3, query.inContext?.let { `impl`.database.font_setAdapter.contextAdapter.encode(it) })
  }
}
