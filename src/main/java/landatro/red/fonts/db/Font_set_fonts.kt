package landatro.red.fonts.db

/**
 * Join row between a font set and a font, with the last-used time (0 = not recent) held as Long.
 */
data class Font_set_fonts (
  val fontSetId: Int,
  val fontId: Int,
  val used: Long
) {
  override fun toString(): String {
    return """
  |Font_set_fonts [
  |  fontSetId: $fontSetId
  |  fontId: $fontId
  |  used: $used
  |]
  """.trimMargin()
  }
}
