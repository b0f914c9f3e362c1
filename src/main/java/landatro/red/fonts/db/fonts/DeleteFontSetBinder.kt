/*
 * Puts the stored font set id into the statement's first parameter, converting Int to Long.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class DeleteFontSetBinder(
    private val _id: Int
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(1, _id.toLong())
    }
}
