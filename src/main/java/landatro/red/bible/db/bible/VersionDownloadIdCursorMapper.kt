/*
 * Hands the possibly null long in column 0 of a cursor row to the supplied function, which builds
 * a GetVersionDownloadId.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor
import landatro.red.bible.db.GetVersionDownloadId

private class VersionDownloadIdCursorMapper(
  private val mapper: (Long?) -> GetVersionDownloadId
) : Function1<SqlCursor, GetVersionDownloadId> {
  /**
   * A null column stays null rather than throwing.
   */
  override fun invoke(cursor: SqlCursor): GetVersionDownloadId = mapper(
    cursor.getLong(0)
  )
}
