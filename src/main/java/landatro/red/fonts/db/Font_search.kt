/*
 * Row linking a font id to its searchable text, printed field by field.
 */
package landatro.red.fonts.db

data class Font_search (
  val fontId: Int,
  val content: String
) {
  override fun toString(): String {
    return """
  |Font_search [
  |  fontId: $fontId
  |  content: $content
  |]
  """.trimMargin()
  }
}
