/*
 * Lists the reader themes; each carries a lowercase name for JSON and a numeric id for other
 * formats.
 */
package landatro.red.dataman.api.model.reader

import kotlinx.serialization.Serializable

@Serializable(with = ReaderThemeSerializer::class)
enum class ReaderTheme(internal val serialName: String, internal val serialId: Int) {
    WHITE("white", 0), WARM("warm", 1), SAND("sand", 2), PAGES("pages", 3), CHARCOAL("charcoal", 4), DEEP("deep", 5), BLACK("black", 6)
}
