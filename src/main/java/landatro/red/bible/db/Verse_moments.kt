/*
 * Holds one verse_moments row: a verse of a version with optional color and sort order, plus a
 * deleted flag.
 */
package landatro.red.bible.db

data class Verse_moments(
    val versionId: Int,
    val usfm: String,
    val bookChapterUsfm: String,
    val verse: String,
    val color: String?,
    val sortOrder: Int?,
    val deleted: Boolean
) {
  /**
   * trimMargin drops everything up to each '|', so the output starts with the class name line.
   */
  override fun toString(): String = """
  |Verse_moments [
  |  versionId: $versionId
  |  usfm: $usfm
  |  bookChapterUsfm: $bookChapterUsfm
  |  verse: $verse
  |  color: $color
  |  sortOrder: $sortOrder
  |  deleted: $deleted
  |]
  """.trimMargin()
}
