/*
 * Reads column 0 as an Int font set id. A null there throws.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlCursor

internal object FontSetIdMapper : Function1<SqlCursor, Int> {
  public override fun invoke(cursor: SqlCursor): Int = cursor.getLong(0)!!.toInt()
}
