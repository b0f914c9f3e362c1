/*
 * Holds a tag and its content text, both nullable, and equality compares both fields.
 */
package landatro.red.bible.db

data class Language_search(
     val tag: String?,
     val content: String?
) {
    override fun toString(): String = """
  |Language_search [
  |  tag: $tag
  |  content: $content
  |]
  """.trimMargin()
}
