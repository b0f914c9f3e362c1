/*
 * Binds a single Int id, widened to Long, as parameter 1 of a prepared statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class DeleteDownloadIdBinder(
    private val id: Int
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, id.toLong())
    }
}
