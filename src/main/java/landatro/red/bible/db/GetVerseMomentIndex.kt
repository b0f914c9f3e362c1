/*
 * Wraps a single nullable Long named expr, and toString prints it in a bracketed block.
 */
package landatro.red.bible.db

data class GetVerseMomentIndex(
    val expr: Long?
) {
    override fun toString(): String = """
  |GetVerseMomentIndex [
  |  expr: $expr
  |]
  """.trimMargin()
}
