/*
 * Binds a language tag and then the content string to parameters 1 and 2 of a prepared SQL
 * statement.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class AddLanguageSearchBinder(
    private val language_tag: String,
    private val content: String
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
        stmt.bindString(1, language_tag)
        stmt.bindString(2, content)
    }
}
