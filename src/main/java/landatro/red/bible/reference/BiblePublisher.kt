/*
 * Read-only publisher shape: integer id, name, optional description and url.
 */
package landatro.red.bible.reference

interface BiblePublisher {
    val id: Int
    val name: String
    val description: String?
    val url: String?
}
