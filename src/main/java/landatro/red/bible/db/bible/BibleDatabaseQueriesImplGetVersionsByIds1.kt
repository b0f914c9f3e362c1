/*
 * Turns one row of a versions query into a value of the caller's type R. It reads seventeen
 * columns at fixed positions and passes them, in the same order, to the mapper given at
 * construction.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

private class BibleDatabaseQueriesImplGetVersionsByIds1<R : Any>(
  private val mapper: (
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
  ) -> R
) : (SqlCursor) -> R {
  /**
   * Columns 1, 6, 7, 8, 10, 14 and 16 may be NULL and pass through as null. Every other column is
   * force-unwrapped, so a NULL there throws NullPointerException. Flags are true only when the
   * stored value is exactly 1, so 2 reads as false. toInt keeps only the low 32 bits.
   */
  override fun invoke(cursor: SqlCursor): R = mapper(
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
