/*
 * Binds context, platform and language tag, in that order, and encodes context and platform
 * through the font_set adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class GetSuggestedFontsQueryExecute (
  private val query: FontsQueriesImpl.GetSuggestedFontsQuery<*>,
  private val `impl`: FontsQueriesImpl,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // Context comes first here, unlike the platform-then-context order in GetFontSetQueryExecute.
    // Null values bind SQL NULL.
    statement.bindString(1, query.context?.let { `impl`.database.font_setAdapter.contextAdapter.encode(it) })
    statement.bindString(2, query.platform?.let { `impl`.database.font_setAdapter.platformAdapter.encode(it) })
    statement.bindString(3, query.languageTag)
  }
}
