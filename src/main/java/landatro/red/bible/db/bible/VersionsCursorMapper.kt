/*
 * Reads columns 0 through 16 of a SqlCursor row by position and passes them, converted to Kotlin
 * types, to the supplied function that builds a Versions.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor
import landatro.red.bible.db.Versions

private class VersionsCursorMapper(
  private val mapper: (Int, String?, Int, Int, Boolean, Boolean, Int?, String?, String?, Int, Int?,
      Boolean, Boolean, Int, Long?, Boolean, Int?) -> Versions
) : Function1<SqlCursor, Versions> {
  /**
   * For example, a column 4 value of 1L gives true and 0L gives false, while a null in column 0
   * throws NullPointerException. Column 14 stays a Long, and the other integer columns are
   * narrowed with toInt().
   */
  override fun invoke(cursor: SqlCursor): Versions = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1),
    cursor.getLong(2)!!.toInt(),
    cursor.getLong(3)!!.toInt(),
    cursor.getLong(4)!! == 1L,
    cursor.getLong(5)!! == 1L,
    cursor.getLong(6)?.toInt(),
    cursor.getString(7),
    cursor.getString(8),
    cursor.getLong(9)!!.toInt(),
    cursor.getLong(10)?.toInt(),
    cursor.getLong(11)!! == 1L,
    cursor.getLong(12)!! == 1L,
    cursor.getLong(13)!!.toInt(),
    cursor.getLong(14),
    cursor.getLong(15)!! == 1L,
    cursor.getLong(16)?.toInt()
  )
}
