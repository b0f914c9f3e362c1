/*
 * Binds an optional font set id and a language tag to two statement parameters. A null id binds
 * SQL NULL.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AddOrReplaceFontSetLanguageBinder (
  private val fontSetId: Int?,
  private val languageTag: String,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, fontSetId?.toLong())
    statement.bindString(2, languageTag)
  }
}
