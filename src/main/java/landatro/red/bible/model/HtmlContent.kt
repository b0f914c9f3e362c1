/*
 * Wraps a String as ChapterContent and passes indexing, subSequence and length through to it.
 * asString and toString both return the wrapped text unchanged.
 */
package landatro.red.bible.model

open class HtmlContent(val content: String) : ChapterContent {
    override operator fun get(index: Int): Char = content[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        content.subSequence(startIndex, endIndex)

    override val length: Int
        get() = content.length

    override fun asString() = content

    override fun toString(): String = content
}
