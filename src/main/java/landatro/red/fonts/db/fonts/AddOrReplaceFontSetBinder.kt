/*
 * Binds a font set's id, platform and context to three statement parameters, and encodes platform
 * and context to text through the database's font_set adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal class AddOrReplaceFontSetBinder (
  private val id: Int?,
  private val platform: FontSetPlatform?,
  private val context: FontSetContext?,
  private val `impl`: FontsQueriesImpl,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    // A null id, platform or context binds SQL NULL, and the adapters run only on values that are
    // not null.
    statement.bindLong(1, id?.toLong())
    statement.bindString(2, platform?.let { `impl`.database.font_setAdapter.platformAdapter.encode(it) })
    statement.bindString(3, context?.let { `impl`.database.font_setAdapter.contextAdapter.encode(it) })
  }
}
