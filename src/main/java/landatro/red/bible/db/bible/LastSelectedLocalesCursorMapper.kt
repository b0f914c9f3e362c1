package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

/**
 * Maps fourteen locale columns by index; clientId stays a Long while other integer columns are
 * narrowed to Int.
 */
internal class LastSelectedLocalesCursorMapper<T : Any>(private val mapper: (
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
   * Nullable flags keep null instead of defaulting to false: NULL gives null, 1 gives true, 0
   * gives false. totalVersions and orderIndex throw on NULL.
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
