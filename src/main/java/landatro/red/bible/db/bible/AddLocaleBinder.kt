/*
 * Writes the thirteen locale values to parameters 1 through 13 of a prepared statement, in
 * constructor order. Being a Function1 on the statement, it can stand wherever a binding lambda is
 * expected.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlPreparedStatement

private class AddLocaleBinder(
    private val id: Int?,
    private val languageTag: String,
    private val iso6391: String,
    private val iso6393: String,
    private val name: String,
    private val localName: String,
    private val textDirection: String,
    private val hasText: Boolean?,
    private val hasAudio: Boolean?,
    private val totalVersions: Int,
    private val orderIndex: Int,
    private val recommendedOrder: Int?,
    private val bibleOnly: Boolean?
) : Function1<SqlPreparedStatement, Unit> {
    override fun invoke(stmt: SqlPreparedStatement) {
        // An absent id is bound as a null long rather than as a number.
        stmt.bindLong(1, id?.toLong())
        stmt.bindString(2, languageTag)
        stmt.bindString(3, iso6391)
        stmt.bindString(4, iso6393)
        stmt.bindString(5, name)
        stmt.bindString(6, localName)
        stmt.bindString(7, textDirection)
        // Nullable booleans become 1 or 0, or stay null when absent; hasAudio and bibleOnly follow
        // the same rule.
        stmt.bindLong(8, hasText?.let { if (it) 1L else 0L })
        stmt.bindLong(9, hasAudio?.let { if (it) 1L else 0L })
        stmt.bindLong(10, totalVersions.toLong())
        stmt.bindLong(11, orderIndex.toLong())
        // recommendedOrder stays null when absent, unlike totalVersions and orderIndex, which
        // always bind a number.
        stmt.bindLong(12, recommendedOrder?.toLong())
        stmt.bindLong(13, bibleOnly?.let { if (it) 1L else 0L })
    }
}
