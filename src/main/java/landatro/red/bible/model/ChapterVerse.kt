package landatro.red.bible.model

import java.io.Serializable
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.newBuilder

/**
 * A single verse number of a chapter together with its display label.
 */
data class ChapterVerse(
    val verse: Int,
    val label: String
) : Serializable {

    /**
     * Keeps the book and chapter of the given reference and sets this single verse.
     */
    fun asReference(bookChapterReference: BibleReference): BibleReference = bookChapterReference.newBuilder().withVerse(verse).build()
}
