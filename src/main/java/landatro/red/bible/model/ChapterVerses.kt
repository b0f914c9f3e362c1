/*
 * Pairs a label with verse numbers and builds BibleReferences by copying a book-and-chapter
 * reference and setting its verses.
 */
package landatro.red.bible.model

import java.io.Serializable
import landatro.red.bible.reference.BibleReference
import landatro.red.bible.reference.newBuilder

/**
 * Verse numbers of a chapter together with their display label.
 */
data class ChapterVerses(
    val verses: List<Int>,
    val label: String
) : Serializable {

    fun asReference(bookChapterReference: BibleReference): BibleReference {
        return bookChapterReference.newBuilder().withVerses(verses).build()
    }

    fun asFirstReference(bookChapterReference: BibleReference): BibleReference {
        // If the list is empty, verse 0 is used.
        return bookChapterReference.newBuilder().withVerse(verses.firstOrNull() ?: 0).build()
    }

}
