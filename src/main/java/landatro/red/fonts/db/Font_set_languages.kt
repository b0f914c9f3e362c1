/*
 * Links a font set to a language tag; either field may be null.
 */
package landatro.red.fonts.db

data class Font_set_languages (
  val fontSetId: Int?,
  val languageTag: String?
) {
  override fun toString(): String {
    return """
  |Font_set_languages [
  |  fontSetId: $fontSetId
  |  languageTag: $languageTag
  |]
  """.trimMargin()
  }
}
