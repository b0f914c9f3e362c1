/*
 * Binds each entry of versionIds, converted with toLong, at consecutive one-based positions. For
 * example, ids 7 and 9 fill parameters 1 and 2.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetVersionsByIdsQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetVersionsByIdsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            query.versionIds.forEachIndexed { index, long ->
      stmt.bindLong(index + 1, long.toLong())
    }
        
    }
}
