/*
 * Reads one SqlCursor row of fourteen locale columns by index and passes the decoded values to the
 * supplied mapper, which builds the result T; LocaleByTagMapper has a matching shape.
 */
package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

/**
 * clientId is column 0 and stays Long. id and recommendedOrder are narrowed with toInt, which
 * wraps values outside Int range; for example, 2147483648 becomes -2147483648.
 */
internal class LocaleByTagCursorMapper<T : Any>(private val mapper: (
  clientId: Long,
  id: Int?,
  languageTag: String?,
  iso6391: String?,
  iso6393: String?,
  name: String?,
  localName: String?,
  textDirection: String?,
  hasText: Boolean?,
  hasAudio: Boolean?,
  totalVersions: Int,
  orderIndex: Int,
  recommendedOrder: Int?,
  bibleOnly: Boolean?
) -> T) : Function1<SqlCursor, T> {
  /**
   * Tri-state flags: NULL stays null, 1 gives true, other values false. A NULL clientId,
   * totalVersions or orderIndex throws.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!,
    cursor.getLong(1)?.toInt(),
    cursor.getString(2),
    cursor.getString(3),
    cursor.getString(4),
    cursor.getString(5),
    cursor.getString(6),
    cursor.getString(7),
    cursor.getLong(8)?.let { it == 1L },
    cursor.getLong(9)?.let { it == 1L },
    cursor.getLong(10)!!.toInt(),
    cursor.getLong(11)!!.toInt(),
    cursor.getLong(12)?.toInt(),
    cursor.getLong(13)?.let { it == 1L }
  )
}
