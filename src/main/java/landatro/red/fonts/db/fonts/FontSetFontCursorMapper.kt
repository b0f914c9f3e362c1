package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

internal class FontSetFontCursorMapper<T>(
    private val mapper: (font_set_id: Int, font_id: Int, used: Long) -> T
) : Function1<SqlCursor, T> {
    /**
     * All three columns must be non-null; used stays a Long while the two ids narrow to
     * Int.
     */
    override fun invoke(cursor: SqlCursor): T = mapper(
        cursor.getLong(0)!!.toInt(),
        cursor.getLong(1)!!.toInt(),
        cursor.getLong(2)!!
    )
}
