/*
 * Holds one version-language selection row whose selected time is a Date rather than a raw number.
 */
package landatro.red.bible.db

import com.squareup.sqldelight.ColumnAdapter

import java.util.Date

data class Version_language_selections(
    val id: Int,
    val languageTag: String?,
    val selected: Date
) {
  override fun toString(): String = """
  |Version_language_selections [
  |  id: $id
  |  languageTag: $languageTag
  |  selected: $selected
  |]
  """.trimMargin()

  /**
   * Carries the ColumnAdapter that converts selected between Date and its stored Long.
   */
  class Adapter(
    val selectedAdapter: ColumnAdapter<Date, Long>
  )
}
