/*
 * Binds momentVersionId, widened to a Long, as parameter 1 and momentBookChapterUsfm as parameter
 * 2 of the prepared statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetVerseMomentIndexQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetVerseMomentIndexQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            stmt.bindLong(1, query.momentVersionId.toLong())
            stmt.bindString(2, query.momentBookChapterUsfm)
        
    }
}
