/*
 * Turns one SqlCursor row into a Verse_moments by reading seven columns by position and passing
 * them to the supplied builder function.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor
import landatro.red.bible.db.Verse_moments

private class VerseMomentsCursorMapper(
  private val mapper: (Int, String, String, String, String?, Int?, Boolean) -> Verse_moments
) : Function1<SqlCursor, Verse_moments> {
  /**
   * Columns 0 to 3 and 6 must be non-null or the !! throws; column 6 becomes true only when it
   * holds exactly 1.
   */
  override fun invoke(cursor: SqlCursor): Verse_moments = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4),
    cursor.getLong(5)?.toInt(),
    cursor.getLong(6)!! == 1L
  )
}
