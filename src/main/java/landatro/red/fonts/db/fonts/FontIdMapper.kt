/*
 * Reads column 0 as a non-null Long and narrows it to Int.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

internal object FontIdMapper : Function1<SqlCursor, Int> {
    override fun invoke(cursor: SqlCursor): Int = cursor.getLong(0)!!.toInt()
}
