/*
 * Binds each entry of the query's iso6391 list at consecutive one-based positions. For example,
 * three codes fill parameters 1, 2 and 3.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class GetLocalesBy6391TagsQueryBinder(
    private val query: BibleDatabaseQueriesImpl.GetLocalesBy6391TagsQuery<*>
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
            query.iso6391.forEachIndexed { index, string ->
      stmt.bindString(index + 1, string)
    }
        
    }
}
