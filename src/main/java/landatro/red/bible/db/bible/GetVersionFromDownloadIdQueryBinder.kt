/*
 * Binds the query's downloadId, already a Long, as the only parameter of the prepared statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetVersionFromDownloadIdQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetVersionFromDownloadIdQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindLong(1, query.downloadId)
        
    }
}
