/*
 * Holds one row linking a version id to a required language tag, printed as a labelled block.
 */
package landatro.red.bible.db

data class Version_languages(
    val versionId: Int,
    val languageTag: String
) {
  override fun toString(): String = """
  |Version_languages [
  |  versionId: $versionId
  |  languageTag: $languageTag
  |]
  """.trimMargin()
}
