package landatro.red.bible.db.bible

import com.squareup.sqldelight.db.SqlCursor

/**
 * Reads one result row by column index 0 to 6; the index order must match the query's select list
 * exactly.
 */
internal class DeletedVerseMomentsCursorMapper<T : Any>(private val mapper: (
  versionId: Int,
  usfm: String,
  bookChapterUsfm: String,
  verse: String,
  color: String?,
  sortOrder: Int?,
  deleted: Boolean
) -> T) : Function1<SqlCursor, T> {
  /**
   * Non-null columns use !!, so a NULL there throws; a stored 1 gives true for deleted, any
   * other value gives false.
   */
  override fun invoke(cursor: SqlCursor): T = mapper(
    cursor.getLong(0)!!.toInt(),
    cursor.getString(1)!!,
    cursor.getString(2)!!,
    cursor.getString(3)!!,
    cursor.getString(4),
    cursor.getLong(5)?.toInt(),
    cursor.getLong(6)!! == 1L
  )
}
