/*
 * Binds one font set id, widened from Int to Long, as the only parameter of a prepared statement.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ClearRecentFontsBinder(
    private val font_set_id: Int
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, font_set_id.toLong())
    }
}
