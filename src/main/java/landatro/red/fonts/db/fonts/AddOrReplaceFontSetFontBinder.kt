/*
 * Binds a font set id, a font id and a used value as three integer parameters, widening both ids
 * from Int to Long.
 */
package landatro.red.fonts.db.fonts

import com.squareup.sqldelight.db.SqlPreparedStatement

internal class AddOrReplaceFontSetFontBinder (
  private val fontSetId: Int,
  private val fontId: Int,
  private val used: Long,
) : (SqlPreparedStatement) -> Unit {

  override fun invoke(statement: SqlPreparedStatement) {
    statement.bindLong(1, fontSetId.toLong())
    statement.bindLong(2, fontId.toLong())
    statement.bindLong(3, used)
  }
}
