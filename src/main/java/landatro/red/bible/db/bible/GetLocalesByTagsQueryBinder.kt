/*
 * Binds each entry of the query's languageTag list at consecutive one-based positions. For
 * example, two tags fill parameters 1 and 2.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetLocalesByTagsQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetLocalesByTagsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            query.languageTag.forEachIndexed { index, string ->
      stmt.bindString(index + 1, string)
    }
        
    }
}
