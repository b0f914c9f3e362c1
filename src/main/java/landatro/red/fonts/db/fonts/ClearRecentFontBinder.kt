/*
 * Fills a prepared statement's first two parameters with a font set id, then a font id.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class ClearRecentFontBinder(
    private val font_set_id: Int,
    private val font_id: Int
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(statement: SqlPreparedStatement) {
        // Indexes start at 1; index 1 must be the set and index 2 the font.
        statement.bindLong(1, font_set_id.toLong())
        statement.bindLong(2, font_id.toLong())
    }
}
