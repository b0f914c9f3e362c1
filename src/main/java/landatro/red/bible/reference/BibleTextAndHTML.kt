/*
 * Read-only pair of HTML and plain-text forms of the same content.
 */
package landatro.red.bible.reference

interface BibleTextAndHTML {
    val html: String?
    val text: String?
}
