/*
 * Binds the query's id, widened from Int to Long, as the only parameter of the prepared statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetVersionDownloadIdQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetVersionDownloadIdQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindLong(1, query.id.toLong())
        
    }
}
