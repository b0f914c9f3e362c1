/*
 * Parses a USFM reference string such as "GEN.1.3+GEN.1.4" into its book, chapter and verse
 * numbers, computing each piece only on request. Each with* method reads usfm, fills one or more
 * derived fields and returns a copy, leaving the receiver unchanged. The split on '+' is stored in
 * usfmArray, and the start and end verses are stored with their flags, so later calls in a chain
 * reuse these instead of recomputing them. All parsing goes through getElement, which finds pieces
 * by their position between '.' and '+' delimiters.
 */
package landatro.red.bible.reference

import red.platform.threads.freeze

/**
 * Only usfm is required, and every other field keeps its default until a with* call fills it. The
 * *Set flags tell a computed 0 apart from the default 0, because 0 also stands for an absent or
 * unreadable number.
 */
data class BibleReferenceData(
    val usfm: String,

    val bookUsfm: String? = null,
    val bookChapterUsfm: String? = null,
    val chapterAsString: String? = null,
    val chapterAsInt: Int = 0,
    val chapterAsIntSet: Boolean = false,
    val usfmArray: Array<String>? = null,
    val usfmSet: Set<String>? = null,
    val usfmList: List<String>? = null,
    val startVerse: Int = 0,
    val startVerseSet: Boolean = false,
    val endVerse: Int = 0,
    val endVerseSet: Boolean = false,
    val versesRange: IntArray? = null,
    val verses: IntArray? = null,
    val versesList: List<Int>? = null
) {
    init {
        // copy runs the constructor, so every instance returned by a with* method also passes
        // through this.
        this.freeze()
    }

    fun withChapterAsString(): BibleReferenceData {
        return this.copy(chapterAsString = getElement(usfm, UsfmElement.CHAPTER))
    }

    /**
     * For "GEN.12.4" this gives 12, while a missing or non-numeric chapter gives 0 with the flag
     * still set to true.
     */
    fun withChapterAsInt(): BibleReferenceData {
        return this.copy(chapterAsInt = getChapterAsInt(usfm), chapterAsIntSet = true)
    }

    fun withBookUsfm(): BibleReferenceData {
        return this.copy(bookUsfm = getElement(usfm, UsfmElement.BOOK))
    }

    fun withBookChapterUsfm(): BibleReferenceData {
        // For "GEN.1.5" this is "GEN.1", and a usfm with no delimiter yields "" rather than null.
        return this.copy(bookChapterUsfm = getElement(usfm, UsfmElement.CHAPTER_BOOK) ?: "")
    }

    fun withUsfmArray(): BibleReferenceData {
        return this.copy(usfmArray = getUsfmArray(usfm))
    }

    fun withUsfmSet(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        return this.copy(usfmArray = array, usfmSet = array.toSet())
    }

    fun withUsfmList(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        return this.copy(usfmArray = array, usfmList = array.toList())
    }

    /**
     * An empty usfm splits into no parts, so the start verse becomes 0.
     */
    fun withStartVerse(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        val startVerse = array.firstOrNull()?.let { getVerseAsInt(it) } ?: 0
        return this.copy(usfmArray = array, startVerse = startVerse, startVerseSet = true)
    }

    fun withEndVerse(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        val start = if (startVerseSet) {
            startVerse
        } else {
            array.firstOrNull()?.let { getVerseAsInt(it) } ?: 0
        }
        // The last part gives the end, but it is never below start. For "GEN.1.5+GEN.1.3" both are
        // 5.
        val endVerse = getEndVerse(start, array)
        return this.copy(
            usfmArray = array,
            startVerse = start,
            startVerseSet = true,
            endVerse = endVerse,
            endVerseSet = true
        )
    }

    /**
     * Stored start and end values are used when their flags are set, so the range follows earlier
     * with* results. For "GEN.1.3+GEN.1.5", a start of 3 and an end of 5 give [3, 4, 5].
     */
    fun withVersesRange(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        val start = if (startVerseSet) {
            startVerse
        } else {
            array.firstOrNull()?.let { getVerseAsInt(it) } ?: 0
        }
        val end = if (endVerseSet) endVerse else getEndVerse(start, array)
        // A start of 0 means no readable first verse, so the range is empty.
        val range = if (start == 0) {
            IntArray(0)
        } else {
            IntArray(end - start + 1) { index -> index + start }
        }
        return this.copy(
            usfmArray = array,
            startVerse = start,
            startVerseSet = true,
            endVerse = end,
            endVerseSet = true,
            versesRange = range
        )
    }

    /**
     * There is one entry per part, in the original order and with duplicates kept, and a part
     * without a readable verse gives 0.
     */
    fun withVerses(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        return this.copy(usfmArray = array, verses = IntArray(array.size) {
            getVerseAsInt(array[it])
        })
    }

    fun withVersesList(): BibleReferenceData {
        val array = usfmArray ?: getUsfmArray(usfm)
        // Verses from an earlier withVerses call are reused when present.
        val verses = verses ?: {
            IntArray(array.size) { getVerseAsInt(array[it]) }
        }()
        return this.copy(usfmArray = array, verses = verses, versesList = verses.toList())
    }

    private fun getUsfmArray(usfm: String): Array<String> {
        // Trailing empty parts are dropped, so "GEN.1.1+" has one part and "" has none, but empty
        // parts in the middle remain.
        return usfm.split('+').dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    private fun getEndVerse(startVerse: Int, usfmArray: Array<String>): Int {
        val endVerse = usfmArray.lastOrNull()?.let { getVerseAsInt(it) } ?: 0
        return if (endVerse < startVerse) startVerse else endVerse
    }

    /**
     * Walks the string once, taking the first delimiter (or index 0 for BOOK) as the start and the
     * next delimiter as the end. VERSE instead starts at the second delimiter and runs to the end
     * of the string. For "GEN.1.5", BOOK gives "GEN", CHAPTER gives "1", CHAPTER_BOOK gives
     * "GEN.1" and VERSE gives "5". The result is null for an empty string or when the needed
     * delimiter is missing.
     */
    private fun getElement(usfm: String, element: UsfmElement): String? {
        if (usfm.isEmpty()) {
            return null
        }
        var start = if (element == UsfmElement.BOOK) 0 else -1
        var end = -1
        var delimiterSeen = 0

        fun isDelimiter(c: Char): Boolean {
            return c == '.' || c == '+'
        }

        for (index in 0 until usfm.length) {
            if (isDelimiter(usfm[index])) {
                if (
                    (start == -1 && element != UsfmElement.VERSE) ||
                    (element == UsfmElement.VERSE && delimiterSeen == 1)
                ) {
                    start = index
                } else if (start != -1 && element != UsfmElement.VERSE) {
                    end = index
                    break
                }
                delimiterSeen += 1
            }
        }

        if (start == -1) {
            return null
        }
        if (end == -1) {
            end = usfm.length
        }
        // CHAPTER_BOOK finds its end the same way CHAPTER does, but slices from the beginning so
        // that the book is included.
        start = if (element == UsfmElement.CHAPTER_BOOK) 0 else start
        return usfm.substring(
            startIndex = start + if (isDelimiter(usfm[start])) 1 else 0,
            endIndex = end
        )
    }

    /**
     * This is meant for a single part: "GEN.1.5" gives 5, while "GEN.1" or "GEN.1.5a" gives 0.
     */
    private fun getVerseAsInt(usfm: String): Int {
        return getElement(usfm, UsfmElement.VERSE)?.let {
            runCatching { it.toInt() }.getOrElse { 0 }
        } ?: 0
    }

    private fun getChapterAsInt(usfm: String): Int {
        return getElement(usfm, UsfmElement.CHAPTER)?.let {
            runCatching { it.toInt() }.getOrElse { 0 }
        } ?: 0
    }

    private enum class UsfmElement {
        /** USFM has multiple potential chapters, get the first one. */
        CHAPTER,

        /** Everything after the second delimiter of a single verse USFM. */
        VERSE,

        /** USFM has multiple potential books, get the first one but return as chapter USFM. */
        CHAPTER_BOOK,

        /** USFM has multiple potential books, get the first one. */
        BOOK
    }
}
