/*
 * Binds the content value of a FindLocalesQuery as the single parameter of its prepared statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class FindLocalesQueryBinder(
    private val query: BibleDatabaseQueriesImpl.FindLocalesQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindString(1, query.content)
        
    }
}
