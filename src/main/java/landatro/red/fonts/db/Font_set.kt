/*
 * Font set row whose platform and context may be null and are stored as strings through the
 * converters in Adapter.
 */
package landatro.red.fonts.db

import com.squareup.sqldelight.ColumnAdapter
import landatro.red.fonts.model.FontSetContext
import landatro.red.fonts.model.FontSetPlatform

data class Font_set (
  val id: Int,
  val platform: FontSetPlatform?,
  val context: FontSetContext?
) {
  /**
   * FontsDatabase needs both converters to be built; an EnumAdapter fits either one.
   */
  class Adapter(
    val platformAdapter: ColumnAdapter<FontSetPlatform, String>,
    val contextAdapter: ColumnAdapter<FontSetContext, String>
  )

  override fun toString(): String {
    return """
  |Font_set [
  |  id: $id
  |  platform: $platform
  |  context: $context
  |]
  """.trimMargin()
  }
}
