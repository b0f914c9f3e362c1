/*
 * Maps a three-column font set row into T: the id is narrowed to Int, and platform and context
 * strings are decoded through the database's font set adapters.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

internal class FontSetByIdCursorMapper<T>(
    private val mapper: (
        _id: Int,
        platform: FontSetPlatform?,
        context: FontSetContext?
    ) -> T,
    private val fontsQueries: FontsQueriesImpl
) : Function1<SqlCursor, T> {
    /**
     * A NULL id throws; a NULL platform or context skips decoding and reaches the mapper as null.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!.toInt(),
        cursor.getString(1)?.let { fontsQueries.database.font_setAdapter.platformAdapter.decode(it) },
        cursor.getString(2)?.let { fontsQueries.database.font_setAdapter.contextAdapter.decode(it) }
    )
}
