/*
 * Binds the content value of a FindVersionsQuery as the single parameter of its prepared
 * statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class FindVersionsQueryBinder(
    private val query: BibleDatabaseQueriesImpl.FindVersionsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindString(1, query.content)
        
    }
}
