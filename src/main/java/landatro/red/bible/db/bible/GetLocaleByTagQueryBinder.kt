/*
 * Binds the language tag held by a GetLocaleByTagQuery as parameter 1 of its prepared statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetLocaleByTagQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetLocaleByTagQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindString(1, query.languageTag)
        
    }
}
