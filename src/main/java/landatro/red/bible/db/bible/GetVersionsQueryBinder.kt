/*
 * Binds the query's languageTag as the single parameter of its prepared statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetVersionsQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetVersionsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindString(1, query.languageTag)
        
    }
}
