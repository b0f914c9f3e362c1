/*
 * Builds BibleReference values whose USFM is a '+'-joined list of book.chapter.verse entries, and
 * also parses, merges and splits such references. Callers set parts through chained with* calls
 * and finish with build. build uses a non-empty verse array first, then a non-empty verse list,
 * then a start–end range, and emits a chapter-only USFM when no verse was ever set. The companion
 * parses dotted strings into sorted verse spans, merges references that share a book and chapter,
 * and splits merged ones into runs of consecutive verses.
 */
package landatro.red.bible.reference

import red.platform.localization.Locales
import red.platform.localization.toUpperCase
import red.platform.threads.ensureNeverFrozen

class ReferenceBuilder private constructor() {
    init { ensureNeverFrozen() }
    /**
     * Collects one verse span during parsing; -1 in start or end means not yet set.
     */
    class VerseRange: Comparable<VerseRange> {
        var start: Int = -1
        var end:Int = -1
        /**
         * The first usable number becomes start and a later one becomes end; returning true tells
         * the parser that this span is closed and a new one is needed.
         */
        fun add(number:Int) : Boolean {
            if (number == -1) return false
            if (start == -1) {
                start = number
                return false
            }
            else {
                end = number
            }
            return true
        }
        /**
         * Appends start..end, or start alone when end is unset or not above start; for example
         * start 5 with end -1 appends only 5.
         */
        fun fill(verses: MutableList<Int>) {
            if (start == -1 && end == -1) return
            for (verse in if (end <= start) (start..start) else IntRange(start, end)) {
                verses.add(verse)
            }
        }
        /**
         * Orders spans by start alone, so fromString can sort them before flattening.
         */
        override fun compareTo(other: VerseRange) : Int {
            if (start > other.start) return 1
            if (start < other.start) return -1
            return 0
        }
    }
    companion object {
        fun newBuilder() : ReferenceBuilder = ReferenceBuilder()
        /**
         * Copies book and chapter separately rather than bookChapterUsfm, so toUsfm takes the
         * book-plus-chapter path.
         */
        fun newBuilder(reference: BibleReference) : ReferenceBuilder {
            return newBuilder().apply {
                book = reference.bookUsfm
                chapter = reference.chapterAsString
                startVerse = reference.startVerse
                endVerse = reference.endVerse
                versionId = reference.version
            }
        }

        /**
         * Merges per book, chapter and version, then splits each merged reference into runs of
         * consecutive verses; verses 1,2,3,5,6 yield one reference for 1–3 and one for 5–6.
         */
        fun compressWithVerse(references: List<BibleReference>): List<BibleReference> {
            return mutableListOf<BibleReference>().apply {
                compress(references, true).forEach { reference ->
                    if (reference.startVerse == reference.endVerse) {
                        add(reference)
                        return@forEach
                    }
                    val verses = mutableListOf<Int>()
                    reference.verses.forEach { verse ->
                        if (verses.size > 0 && verses[verses.size -1] != (verse - 1)) {
                            add(newBuilder().withBookChapter(reference.bookChapterUsfm).withVerses(verses).withVersion(reference.version).build())
                            verses.clear()
                        }
                        verses.add(verse)
                    }
                    // Flushes the last run, which the loop itself never closes.
                    if (verses.size > 0) {
                        add(newBuilder().withBookChapter(reference.bookChapterUsfm).withVerses(verses).withVersion(reference.version).build())
                    }
                }
            }
        }

        /**
         * Merges references sharing a book and chapter into one; duplicate USFMs collapse through
         * the set. With byVersion true the key includes the version, so only matching versions
         * merge.
         */
        fun compress(references: List<BibleReference>, byVersion: Boolean = false): List<BibleReference> {
            return references.groupBy { ref ->
                if (byVersion) {"${ref.bookChapterUsfm}-${ref.version}"} else ref.bookChapterUsfm
            }
            .mapValues { refs ->
                val buffer = StringBuilder()
                // mutableSetOf keeps first-seen order, so the '+' join lists each distinct USFM
                // entry once in input order.
                refs.value.map{ref->ref.usfmArray.toSet()}.fold(mutableSetOf<String>()) { joined, element ->
                    joined.apply { addAll(element) }
                }.forEach {
                    if (buffer.isNotEmpty()) buffer.append('+')
                    buffer.append(it)
                }
                // A group with no USFM entries yields null and is dropped by the filter below.
                if (buffer.isNotEmpty()) {
                    return@mapValues BibleReference(buffer.toString(), refs.value[0].version)
                }
                else null
            }
            .filter { it.value != null }.mapValues { it.value!! }.values.toMutableList()
            .apply{
                // Orders by chapter number only; sortBy is stable, so equal chapters keep their
                // grouping order.
                if (size > 1) {
                    sortBy {
                        it.chapterAsInt
                    }
                }
                // Rebuilds each merged reference with its verses sorted ascending, because the
                // union kept input order.
                forEachIndexed{index, ref->
                    val verses = ref.verses.sorted()
                    set(index, newBuilder().withBook(ref.bookUsfm).withChapter(ref.chapterAsString).withVerses(verses).withVersion(ref.version).build())
                }
            }
        }

        /**
         * Empty or non-integer text parses to -1, which VerseRange.add ignores.
         */
        private fun add(range:VerseRange, builder:StringBuilder) : Boolean {
            val number = try { builder.toString().toInt() } catch (e:Exception){-1}
            return range.add(number)
        }
        /**
         * Text up to the second dot becomes the upper-cased book and chapter, and the rest becomes
         * verse spans; GEN.1.1-3,5 gives book GEN.1 and spans 1–3 and 5, so verses 1,2,3,5.
         */
        fun fromString(references:String, versionId:Int) : BibleReference {
            val text = references.toCharArray()
            val book = StringBuilder()
            val number = StringBuilder()
            val ranges = mutableListOf<VerseRange>()
            var dotCount = 0
            var current: VerseRange? = null
            for (i in text.indices) {
                // Below two dots the parser is still reading book and chapter; the first dot is
                // kept as their separator, while the second only switches phase.
                when (dotCount < 2) {
                    true -> {
                        when (text[i]) {
                            '.'->{
                                dotCount += 1
                                if (dotCount == 1) book.append(text[i])
                            } else-> book.append(text[i])
                        }
                    } else->{
                    when (text[i]) {
                        '.'-> {
                            // A further dot flushes any pending number and then stops parsing, so
                            // later text is ignored.
                            if (number.isNotEmpty()) {
                                if (current == null) {
                                    current = VerseRange()
                                    ranges.add(current)
                                }
                                add(current, number)
                                number.clear()
                            }
                            break
                        }
                        ',', '-'-> {
                            if (current == null) {
                                current = VerseRange()
                                ranges.add(current)
                            }
                            // A span that just received its end, or any comma, starts a new span;
                            // a hyphen after a start keeps the same span open for its end.
                            if (add(current, number) || text[i] == ',') {
                                current = VerseRange()
                                ranges.add(current)
                            }
                            number.clear()
                        }else->number.append(text[i])
                    }
                }
                }
            }
            // Flushes the number at the end of the text, which no separator closed.
            if (number.isNotEmpty()) {
                if (current == null) {
                    current = VerseRange()
                    ranges.add(current)
                }
                add(current, number)
            }
            // Text with no verse part yields a chapter-only reference.
            if (ranges.size == 0) return newBuilder().withBookChapter(book.toString().toUpperCase(Locales.english)).withVersion(versionId).build()
            // Sorting by start makes verses come out ascending even when comma-separated parts
            // were given out of order.
            ranges.sort()
            val verses = mutableListOf<Int>()
            ranges.forEach { it.fill(verses) }
            return newBuilder().withBookChapter(book.toString().toUpperCase(Locales.english)).withVerses(verses).withVersion(versionId).build()
        }
    }

    /**
     * Checked before verses in build when non-empty.
     */
    private var versesArray: IntArray? = null

    private var verses: List<Int>? = null
    /**
     * 0 is the default and makes build return a chapter-only USFM; the list setters use -1 so that
     * build takes a verse branch instead.
     */
    private var startVerse = 0
    private var endVerse = 0
    private var versionId = 0
    private var bookChapterUsfm: String? = null
    private var book: String? = null
    private var chapter: String? = null
    /**
     * With no verse set, build returns this joined string unchanged.
     */
    fun withUsfms(usfms: List<String>) : ReferenceBuilder {
        bookChapterUsfm = StringBuilder().apply {usfms.forEach { usfm->
            if (isNotEmpty()) append('+')
            append(usfm)}
        }.toString()
        return this
    }
    fun withVersion(version:Int) : ReferenceBuilder {
        versionId=version
        return this
    }
    fun withBookChapter(usfm:String) : ReferenceBuilder {
        bookChapterUsfm = usfm
        return this
    }
    fun withBook(usfm:String) : ReferenceBuilder {
        book=usfm
        return this
    }
    fun withChapter(number:Int) : ReferenceBuilder {
        chapter="${number}"
        return this
    }
    fun withChapter(usfm:String) : ReferenceBuilder {
        chapter=usfm
        return this
    }
    fun withVerse(number: Int): ReferenceBuilder {
        verses=null
        startVerse=number
        endVerse=number
        return this
    }
    fun withVerses(start:Int, end:Int) : ReferenceBuilder {
        verses=null
        startVerse=start
        endVerse=end
        return this
    }
    /**
     * A null array leaves the builder unchanged.
     */
    fun withVerses(list:IntArray?) : ReferenceBuilder {
        list?.let {
            versesArray = list
            startVerse = -1
            endVerse = -1
        }
        return this
    }
    fun withVerses(list:List<Int>?) : ReferenceBuilder {
        list?.let {
            verses = list
            startVerse = -1
            endVerse = -1
        }
        return this
    }

    fun build(): BibleReference {
        // toUsfm(0) omits the verse part.
        if (startVerse == 0) return BibleReference(toUsfm(0), versionId)
        val usfms = StringBuilder()
        when {
            versesArray != null && versesArray!!.isNotEmpty() -> {
                versesArray!!.forEach { verse ->
                    if (usfms.isNotEmpty()) usfms.append('+')
                    usfms.append(toUsfm(verse))
                }
            }
            verses != null && verses!!.isNotEmpty() -> {
                verses!!.forEach { verse ->
                    if (usfms.isNotEmpty()) usfms.append('+')
                    usfms.append(toUsfm(verse))
                }
            }
            else -> {
                // Also reached when a verse list or array was empty: start and end are then -1,
                // and the single toUsfm(-1) writes book and chapter without a verse.
                val start = startVerse
                // An end below start collapses to start, so withVerses(5, 3) yields only verse 5.
                val end = if (endVerse < startVerse) start else endVerse
                for (verse in if (end <= start) (start..start) else IntRange(start, end)) {
                    if (usfms.isNotEmpty()) usfms.append('+')
                    usfms.append(toUsfm(verse))
                }
            }
        }

        return BibleReference(usfms.toString(), versionId)
    }
    /**
     * Prefers bookChapterUsfm as the prefix, otherwise book plus chapter; a verse is appended only
     * when it is positive.
     */
    private fun toUsfm(verse: Int): String {
        val usfm = StringBuilder()
        if (bookChapterUsfm != null) {
            usfm.append(bookChapterUsfm!!)
            if (verse > 0) usfm.append('.').append(verse)
            return usfm.toString()
        }
        usfm.append(book)
        val chapter = chapter
        // Without a chapter the verse is dropped too, leaving the book alone.
        if (chapter?.isNotEmpty() == true) {
            usfm.append('.').append(chapter)
            if (verse > 0)  usfm.append('.').append(verse)
        }

        return usfm.toString()
    }
}
