/*
 * Holds a serializable Bible reference as a usfm string plus an integer version, and works out
 * derived parts such as verses, chapter, book usfm and split lists on demand. The derived values
 * live in a BibleReferenceData kept in an AtomicReference. Each derived property asks getOrUpdate
 * whether its field is already filled; if not, a with... call returns a new data value that
 * replaces the stored one, so later reads skip the work. The display methods build text from
 * startVerse, endVerse and verses, while equality and hashing look only at usfm and version.
 */
package landatro.red.bible.reference

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import red.Constants
import red.platform.NumberFormat
import red.platform.newIntegerFormatter
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.set

@Serializable
open class BibleReference(
    val usfm: String,
    val version: Int
) {

    /**
     * A null or non-numeric version string, such as "abc", becomes version 0.
     */
    constructor(usfm: String, versionString: String?) : this(usfm, versionString?.toIntOrNull() ?: 0)
    constructor(usfm: String) : this(usfm, 0)

    @Transient
    private val _data = AtomicReference(BibleReferenceData(usfm))

    /**
     * Comes after _data is declared, so that field is already set when freeze() runs.
     */
    init {
        freeze()
    }

    private val data get() = _data.value

    // Returns the cached data as is, or computes the missing part and stores it
    private inline fun getOrUpdate(skipUpdate: Boolean, update: (BibleReferenceData) -> BibleReferenceData): BibleReferenceData {
        // skipUpdate is true when the caller's field is already cached, so nothing is computed or
        // written.
        if (skipUpdate) {
            return _data.value
        } else {
            // Whatever update returns replaces the whole stored value, not just one field.
            val newValue = update(_data.value)
            _data.set(newValue)
            return newValue
        }
    }

    val startVerse: Int
        get() {
            // Int fields use a separate ...Set flag, because they have no null to mean "not
            // computed yet".
            val value = getOrUpdate(data.startVerseSet) { it.withStartVerse() }
            return value.startVerse
        }

    val endVerse: Int
        get() {
            val value = getOrUpdate(data.endVerseSet) { it.withEndVerse() }
            return value.endVerse
        }

    val versesRange: IntArray
        get() {
            val value = getOrUpdate(data.versesRange != null) { it.withVersesRange() }
            // checkNotNull throws IllegalStateException if the with... call left this field null.
            return checkNotNull(value.versesRange) { "Missing verses range" }
        }

    val usfmArray: Array<String>
        get() {
            val value = getOrUpdate(data.usfmArray != null) { it.withUsfmArray() }
            return checkNotNull(value.usfmArray) { "Missing usfm array" }
        }

    val usfmSet: Set<String>
        get() {
            val value = getOrUpdate(data.usfmSet != null) { it.withUsfmSet() }
            return checkNotNull(value.usfmSet) { "Missing usfm set" }
        }

    val usfmList: List<String>
        get() {
            val value = getOrUpdate(data.usfmList != null) { it.withUsfmList() }
            return checkNotNull(value.usfmList) { "Missing usfm list" }
        }

    val verses: IntArray
        get() {
            val value = getOrUpdate(data.verses != null) { it.withVerses() }
            return checkNotNull(value.verses) { "Missing verses array" }
        }

    val versesAsList: List<Int>
        get() {
            val value = getOrUpdate(data.versesList != null) { it.withVersesList() }
            return checkNotNull(value.versesList) { "Missing verses list" }
        }

    val bookUsfm: String
        get() {
            val value = getOrUpdate(data.bookUsfm != null) { it.withBookUsfm() }
            return checkNotNull(value.bookUsfm) { "Missing book usfm" }
        }

    val bookChapterUsfm: String
        get() {
            val value = getOrUpdate(data.bookChapterUsfm != null) { it.withBookChapterUsfm() }
            return checkNotNull(value.bookChapterUsfm) { "Missing book & chapter usfm" }
        }

    val chapterAsString: String
        get() {
            val value = getOrUpdate(data.chapterAsString != null) { it.withChapterAsString() }
            return checkNotNull(value.chapterAsString) { "Missing chapter as string" }
        }

    val chapterAsInt: Int
        get() {
            val value = getOrUpdate(data.chapterAsIntSet) { it.withChapterAsInt() }
            return value.chapterAsInt
        }

    @JvmOverloads
    fun getHumanVerseRange(numberFormat: NumberFormat = newIntegerFormatter()): String? {
        // A startVerse of 0 means there is no verse part, so this returns null and callers show
        // the chapter only.
        if (startVerse == 0) {
            return null
        }

        // A single verse, such as start 5 and end 5, prints just "5".
        if (startVerse == endVerse) {
            return numberFormat.format(startVerse)
        }

        val str = StringBuilder()
        str.append(numberFormat.format(startVerse))

        // prev starts one below startVerse, so a first entry equal to startVerse counts as
        // consecutive and is not written twice.
        var prev = startVerse - 1
        // mark is the number after the latest dash and prevMark the number after the latest comma;
        // if prev equals either at a gap, the run that just ended had one number, so no dash is
        // written.
        var mark = startVerse
        var prevMark = -1
        // Trace with verses [1,2,3,5,7,8], start 1 and end 8: "1" is written first, the gap at 5
        // writes "-3" and ", 5", the gap at 7 writes only ", 7" because prev 5 equals mark, and 8
        // reaches endVerse and writes "-8", giving "1-3, 5, 7-8". Each separator is wrapped in
        // Constants.STRING_LTR and Constants.STRING_END.
        for (it in verses) {
            if (it - 1 == prev) {
                // A run that reaches endVerse is closed here, because no later gap will close it.
                if (it == endVerse) {
                    str.append(Constants.STRING_LTR)
                    str.append('-')
                    str.append(Constants.STRING_END)
                    str.append(numberFormat.format(endVerse))
                }
            } else {
                if (prev != mark && prev != prevMark) {
                    mark = it
                    str.append(Constants.STRING_LTR)
                    str.append('-')
                    str.append(Constants.STRING_END)
                    str.append(numberFormat.format(prev))
                }
                prevMark = it
                str.append(Constants.STRING_LTR)
                str.append(',').append(' ')
                str.append(Constants.STRING_END)
                str.append(numberFormat.format(it))
            }
            prev = it
        }

        return str.toString()
    }

    @JvmOverloads
    fun getHumanChapterVersesString(numberFormat: NumberFormat = newIntegerFormatter()): String {
        // With no verse part the result is just the chapter, such as "3"; otherwise it is chapter
        // and verses, such as "3:1-3, 5".
        val verseRef = getHumanVerseRange(numberFormat)

        if (verseRef == null) {
            // If formatting chapterAsInt throws any Exception, the raw chapterAsString is used
            // instead.
            return try {
                numberFormat.format(chapterAsInt)
            } catch (e: Exception) {
                chapterAsString
            }
        }

        return try {
            "${numberFormat.format(chapterAsInt)}:$verseRef"
        } catch (e: Exception) {
            "$chapterAsString:$verseRef"
        }
    }

    fun getDisplayReference(version: BibleVersion): String {
        // Delegates to the format extension with the version's info and true.
        return this.format(version.info, true)
    }

    fun toReferenceList(): List<BibleReference> {
        // Builds one reference per usfmArray entry, and each one keeps this reference's version.
        return usfmArray.map {
            BibleReference(it, version)
        }
    }

    /**
     * Uses the same test as equals but takes a nullable argument; null gives false.
     */
    fun isEqual(reference: BibleReference?): Boolean {
        return if (reference == null) {
            false
        } else {
            reference.usfm == this.usfm && reference.version == this.version
        }
    }

    fun isBookEqual(reference: BibleReference?): Boolean {
        return if (reference == null) {
            false
        } else {
            // Compares only the book part plus version, which computes and caches bookUsfm on both
            // references.
            reference.bookUsfm == this.bookUsfm && reference.version == this.version
        }
    }

    fun isChapterEqual(reference: BibleReference?): Boolean {
        return if (reference == null) {
            false
        } else {
            reference.bookChapterUsfm == this.bookChapterUsfm && reference.version == this.version
        }
    }

    val isValid: Boolean
        get() {
            // Counts '+' and '.' and checks that dots/2 - 1 equals pluses, using integer division.
            // For example, "A.1.2+A.1.3" has 4 dots and 1 plus, so 4/2 - 1 = 1 passes, while "A.1"
            // gives 1/2 - 1 = -1 against 0 and fails.
            var dots = 0
            var pluses = 0
            usfm.toCharArray().forEach {
                if (it == '+') {
                    pluses++
                }
                if (it == '.') {
                    dots++
                }
            }

            return ((dots / 2) - 1) == pluses
        }

    val isValidChapterOnly: Boolean
        get() {
            var dots = 0
            var pluses = 0
            usfm.toCharArray().forEach {
                if (it == '+') {
                    pluses++
                }
                if (it == '.') {
                    dots++
                }
            }

            // Needs exactly one more dot than plus; for example, "A.1+A.2" has 2 dots and 1 plus.
            return (dots - 1) == pluses
        }

    val isValidBookOnly: Boolean
        get() {
            // True only when usfm contains no '.' at all.
            return usfm.count { it == '.' } == 0
        }

    override fun equals(other: Any?): Boolean {
        // Goes through isEqual, so cached data never affects equality, and AudioReference
        // instances compare by usfm and version only, ignoring audioId.
        return if (other is BibleReference) {
            isEqual(other)
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal references always get equal
        // hashes.
        var result = usfm.hashCode()
        result = 31 * result + version
        return result
    }

    override fun toString(): String {
        return "REFERENCE $usfm - $version"
    }
}
