package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

/**
 * Maps a seventeen-column cursor row to T by fixed index; column order in the query must match the
 * mapper parameter order.
 */
internal class DownloadedVersionsCursorMapper<T : Any>(private val mapper: (
  id: Int,
  languageTag: String?,
  maxBuild: Int,
  minBuild: Int,
  downloadable: Boolean,
  redownloadable: Boolean,
  agreementVersion: Int?,
  name: String?,
  abbreviation: String?,
  audio: Int,
  userAgreementVersion: Int?,
  downloaded: Boolean,
  upgradable: Boolean,
  orderIndex: Int,
  downloadId: Long?,
  playedAudio: Boolean,
  preferredAudioId: Int?
) -> T) : Function1<SqlCursor, T> {
  /**
   * Integer columns are read as Long and narrowed with toInt, so values outside Int range wrap.
   * Booleans are true only for 1, e.g. 2 gives false; downloadId stays Long.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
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
