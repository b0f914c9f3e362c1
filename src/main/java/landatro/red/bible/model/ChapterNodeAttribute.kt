// An attribute of a ChapterNode (written from its callers: ChapterNode, ChapterContentAndroid, InternalAbstractChapter).
package landatro.red.bible.model

/**
 * A plain key-value pair. Equality compares both the key and the value.
 */
data class ChapterNodeAttribute(
    val key: String,
    val value: String
)
