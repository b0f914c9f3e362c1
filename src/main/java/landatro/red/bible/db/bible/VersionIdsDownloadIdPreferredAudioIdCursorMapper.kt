/*
 * Maps a three-column cursor row to a GetVersionIdsDownloadIdPreferredAudioId through the supplied
 * function. Column 0 is a required Int, column 1 a nullable Long and column 2 a nullable Int.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor
import landatro.red.bible.db.GetVersionIdsDownloadIdPreferredAudioId

private class VersionIdsDownloadIdPreferredAudioIdCursorMapper(
  private val mapper: (Int, Long?, Int?) -> GetVersionIdsDownloadIdPreferredAudioId
) : Function1<SqlCursor, GetVersionIdsDownloadIdPreferredAudioId> {
  /**
   * A null in column 0 throws at the !!.
   */
  override fun invoke(cursor: SqlCursor): GetVersionIdsDownloadIdPreferredAudioId = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getLong(1),
    cursor.getLong(2)?.toInt()
  )
}
