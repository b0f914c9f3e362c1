/*
 * Holds one search row of nullable version id and content, printed as a labelled block.
 */
package landatro.red.bible.db

data class Version_search(
    val versionId: Long?,
    val content: String?
) {
  override fun toString(): String = """
  |Version_search [
  |  versionId: $versionId
  |  content: $content
  |]
  """.trimMargin()
}
