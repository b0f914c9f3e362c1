/*
 * Reads one font set row into T by narrowing column 0 to Int and decoding columns 1 and 2 with the
 * database's platform and context adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal class FontSetCursorMapper<T>(
    private val mapper: (
        _id: Int,
        platform: FontSetPlatform?,
        context: FontSetContext?
    ) -> T,
    private val fontsQueries: FontsQueriesImpl
) : Function1<SqlCursor, T> {
    /**
     * Only column 0 is asserted non-null; the other two stay null rather than being decoded when
     * absent.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!.toInt(),
        cursor.getString(1)?.let { fontsQueries.database.font_setAdapter.platformAdapter.decode(it) },
        cursor.getString(2)?.let { fontsQueries.database.font_setAdapter.contextAdapter.decode(it) }
    )
}
