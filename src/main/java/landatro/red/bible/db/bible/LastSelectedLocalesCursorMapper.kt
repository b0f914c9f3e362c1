package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

/**
 * Maps fourteen locale columns by index; id stays a Long while other integer columns are narrowed
 * to Int.
 */
internal class LastSelectedLocalesCursorMapper<T : Any>(private val mapper: (
  id: Long,
  localeId: Int?,
  tag: String?,
  name: String?,
  nativeName: String?,
  englishName: String?,
  script: String?,
  region: String?,
  isRtl: Boolean?,
  isDefault: Boolean?,
  sortOrder: Int,
  categoryId: Int,
  planId: Int?,
  isOffline: Boolean?
) -> T) : Function1<SqlCursor, T> {
  /**
   * Nullable flags keep null instead of defaulting to false: NULL gives null, 1 gives true, 0
   * gives false. sortOrder and categoryId throw on NULL.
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
