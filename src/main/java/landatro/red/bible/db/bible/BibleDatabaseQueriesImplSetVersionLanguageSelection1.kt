/*
 * Binds a nullable id, a language tag and a selection time to placeholders 1 to 3. The database's
 * selectedAdapter turns the Date into a Long. The last-selected reader decodes with that same
 * adapter, so a stored time reads back consistently.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.Date

private class BibleDatabaseQueriesImplSetVersionLanguageSelection1(
  private val id: Int?,
  private val languageTag: String,
  private val queries: BibleDatabaseQueriesImpl,
  private val selected: Date
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, id?.toLong())
    statement.bindString(2, languageTag)
    statement.bindLong(3, queries.database.version_language_selectionsAdapter.selectedAdapter.encode(selected))
  }
}
