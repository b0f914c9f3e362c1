/*
 * A stored analytics event row. toString prints the message bytes by content, because an array's
 * own toString shows only its identity. Adapter carries the column adapters that map CollectorType
 * to String and Date to Long.
 */
package landatro.red.analytics.db

import com.squareup.sqldelight.ColumnAdapter
import landatro.red.analytics.CollectorType
import java.util.Date

public data class Events(
  public val id: Long,
  public val ctype: CollectorType,
  public val created: Date,
  public val message: ByteArray
) {
  override fun toString(): String = """
  |Events [
  |  id: $id
  |  ctype: $ctype
  |  created: $created
  |  message: ${message.contentToString()}
  |]
  """.trimMargin()

  public class Adapter(
    public val ctypeAdapter: ColumnAdapter<CollectorType, String>,
    public val createdAdapter: ColumnAdapter<Date, Long>
  )
}
