/*
 * Indexes a BibleVersion's books and chapters by USFM code and precomputes each chapter's
 * neighbours in one ordered pass over the books. Every lookup then reads one of four maps with a
 * reference's book or chapter code; the maps are filled only in the constructor, before freeze()
 * runs.
 */
package landatro.red.bible.reference

import red.platform.threads.freeze

class VersionNavigation(version: BibleVersion) {
    private val books = mutableMapOf<String, BibleBook>()
    private val chapters = mutableMapOf<String, BibleBookChapter>()
    /**
     * Keyed by the chapter's own code; the first chapter of the first book has no entry here, and
     * the last chapter of the last book has none in nextChapters.
     */
    private val prevChapters = mutableMapOf<String, BibleBookChapter>()
    private val nextChapters = mutableMapOf<String, BibleBookChapter>()

    init {
        for (index in version.books.indices) {
            val book = version.books[index]
            books[book.usfm] = book

            val prevBook = if (index > 0) version.books[index - 1] else null
            val nextBook = if (index + 1 < version.books.size) version.books[index + 1] else null
        
            // If book A has chapters A1 to A3 and book B follows, A3's next is B's first chapter
            // and that chapter's previous is A3.
            for (index in book.chapters.indices) {
                val chapter = book.chapters[index]

                chapters[chapter.usfm] = chapter

                // across book boundaries, link to the last chapter of the previous book and the first of the next
                val prevChapter = if (index > 0) book.chapters[index - 1] else if (prevBook != null) prevBook.chapters[prevBook.chapters.size - 1] else null
                val nextChapter = if (index + 1 < book.chapters.size) book.chapters[index + 1] else if (nextBook != null) nextBook.chapters[0] else null
                
                nextChapter?.let { nextChapters[chapter.usfm] = it }
                prevChapter?.let { prevChapters[chapter.usfm] = it }
            }
        }

        freeze()
    }

    /**
     * Live key views of insertion-ordered maps, so they follow the version's book and chapter
     * order.
     */
    val bookUsfms get() = books.keys
    val chapterUsfms get() = chapters.keys

    val numOfBooks get() = books.size
    val numOfChapters get() = chapters.size

    fun hasPrevChapter(reference: BibleReference) = prevChapters[reference.bookChapterUsfm] != null
    fun hasNextChapter(reference: BibleReference) = nextChapters[reference.bookChapterUsfm] != null

    /**
     * Throws IllegalStateException when the code is absent; the OrNull variant returns null
     * instead.
     */
    fun getBook(reference: BibleReference) = books[reference.bookUsfm] ?: error("Book doesn't exist")
    fun getBookOrNull(reference: BibleReference) = books[reference.bookUsfm]

    fun getChapter(reference: BibleReference) = chapters[reference.bookChapterUsfm] ?: error("Chapter doesn't exist")
    fun getChapterOrNull(reference: BibleReference) = chapters[reference.bookChapterUsfm]

    fun getPrevChapter(reference: BibleReference) = prevChapters[reference.bookChapterUsfm]
    fun getNextChapter(reference: BibleReference) = nextChapters[reference.bookChapterUsfm]
}
