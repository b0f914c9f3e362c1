/*
 * Reads one SqlCursor row of seventeen version columns by index, converts the SQL integers into
 * Int, Long or Boolean values, and hands them to the supplied mapper, which decides the result
 * type T.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

/**
 * The mapper's parameter order must match column indexes 0 to 16 in invoke; downloadId stays Long,
 * while every other integer column becomes Int.
 */
internal class LastSelectedVersionsCursorMapper<T : Any>(private val mapper: (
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
   * A NULL in any non-null column throws through !!. Flags are true only for a stored 1, so 0 or 2
   * give false, and toInt wraps values outside Int range.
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
