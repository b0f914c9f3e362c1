/*
 * Supplies the prepared statement's first parameter with the stored font id, widened from Int to
 * Long.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class DeleteFontBinder(
    private val _id: Int
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, _id.toLong())
    }
}
