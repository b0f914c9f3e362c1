/*
 * Binds a nullable recommended order to placeholder 1 and a language tag to placeholder 2. A null
 * order is passed to bindLong as null, not as zero.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class BibleDatabaseQueriesImplSetRecommendedLocale1(
  private val recommendedOrder: Int?,
  private val languageTag: String
) : (SqlPreparedStatement) -> Unit {
  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, recommendedOrder?.toLong())
    statement.bindString(2, languageTag)
  }
}
