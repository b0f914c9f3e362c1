/*
 * Extension functions that turn a BibleReference into display text, an audio time span, per-verse
 * references and share addresses, plus the reverse step of joining a list of references back into
 * one. The three format overloads chain together: the VersionInfo overload looks up the book name
 * and local abbreviation, and every path ends in the four-argument overload with chapterOnly false
 * unless a caller passes it. getShareUrl builds a per-book address only when SHARE_DOT_BIBLE is
 * set, and otherwise falls back to getDefaultShareUrl. expand and collapse both work on usfmSet,
 * so expanding a reference and then collapsing the result gives a "+"-joined USFM of all its
 * verses.
 */
package landatro.red.bible.reference

import red.platform.localization.Locales
import red.platform.localization.toLowerCase
import red.platform.newIntegerFormatter
import red.platform.threads.AtomicReference
import red.platform.threads.freeze

/**
 * [Formats the reference](BibleReference.format) using the version info's book name and local abbreviation
 */
fun BibleReference.format(info: VersionInfo, humanReadable: Boolean): String =
    format(info.getName(bookUsfm), info.localAbbreviation, humanReadable)

/**
 * [Formats the reference](BibleReference.format) showing chapter and verses when `humanReadable` is set
 */
fun BibleReference.format(bookName: String?, abbreviation: String?, humanReadable: Boolean): String =
    format(bookName, abbreviation, humanReadable, false)

/**
 *  Creates a formatted string
 *
 *  `bookName` is the name of the book without chapter numbers or verse numbers. The chapter is formatted with an
 *  integer formatter; when `chapterOnly` is set and the reference only covers verse 1, only the chapter is shown.
 */
fun BibleReference.format(bookName: String?, abbreviation: String?, humanReadable: Boolean, chapterOnly: Boolean): String {
    // A new integer formatter is created on every call, so the chapter number follows whatever
    // formatting the platform's newIntegerFormatter applies.
    val formatter = newIntegerFormatter()
    val builder = StringBuilder()
    // A null book name adds nothing, and the leading space is removed by the trim at the end; for
    // example, a null name, chapter "3" and abbreviation "ABC" give " 3 ABC", which is trimmed to
    // "3 ABC".
    builder.append(bookName ?: "")
    builder.append(" ")
    // If humanReadable is false, only the chapter is shown. If it is true, chapterOnly is set and
    // both start and end verse are 1, only the chapter is shown. Every other case shows chapter
    // and verses. A chapter string that is not an integer, such as "INTRO1", makes toInt throw,
    // and the raw string is used instead.
    builder.append(
        if (humanReadable)
        if (chapterOnly && this.startVerse == 1 && this.endVerse == 1) 
            try { formatter.format(chapterAsString.toInt()) } catch (ex: Exception) { chapterAsString } 
        else getHumanChapterVersesString(formatter) 
        else try { formatter.format(chapterAsString.toInt()) } catch (ex: Exception) { chapterAsString }
    )
    builder.append(" ")
    // A null abbreviation adds nothing, and the trailing space is then trimmed away.
    builder.append(abbreviation.orEmpty())
    return builder.toString().trim()
}

/**
 * Finds the start and end time in milliseconds of the reference within the given audio timings
 */
fun BibleReference.getTiming(timings: List<BibleAudioTiming>?): Timing? {
    // Only a null or empty list returns null; every other failure returns Timing(0, 0).
    if (timings.isNullOrEmpty()) return null

    // Verse 0 means "from the first timing" here, and the same rule at the end bound means "to the
    // last timing"; any other verse is turned into a single-verse USFM of this chapter through
    // ReferenceBuilder.
    val startUsfm = if (startVerse == 0) timings[0].usfm
    else ReferenceBuilder.newBuilder(this)
        .withVerse(startVerse)
        .build().usfm
    val endUsfm = if (endVerse == 0) timings[timings.size - 1].usfm
    else ReferenceBuilder.newBuilder(this)
        .withVerse(endVerse)
        .build().usfm
    var start: BibleAudioTiming? = null
    var end: BibleAudioTiming? = null

    for (timing in timings) {
        // Entries missing either time are skipped, so they can never be chosen as the start or end
        // match.
        if (timing.start == null || timing.end == null) continue
        if (timing.usfm == startUsfm) start = timing
        if (timing.usfm == endUsfm) end = timing
        // When start and end share the same USFM, one entry fills both and the loop stops on it.
        if (start != null && end != null) break
    }

    // If no end match was found, the last timing is used instead, unless that entry is the start
    // match itself; in that case end stays null and the result is Timing(0, 0).
    if (start != null && end == null) {
        val lastTiming = timings[timings.size - 1]
        end = if (lastTiming == start) null
        else lastTiming
    }

    // Times are in seconds and are converted to milliseconds, so a start of 1.5 and an end of 4.25
    // become Timing(1500, 4250).
    return if (start != null && end != null)
        Timing(
            ((start.start ?: 0f) * 1000f).toLong(),
            ((end.end ?: 0f) * 1000f).toLong()
        )
    else
        Timing(0L, 0L)
}

/**
 * Expands a reference to a set of references with one reference per verse.
 */
fun BibleReference.expand(): List<BibleReference> = ArrayList<BibleReference>(10).run {
    // Each USFM in usfmSet becomes its own reference with the same version; the capacity of 10 is
    // only a starting size.
    for (u in usfmSet) add(BibleReference(u, version))
    this
}

/**
 * Collapses a list of references to a single reference joining all the verse USFM codes delimited by "+"
 */
fun List<BibleReference>.collapse(): BibleReference =
    StringBuilder().run {
        // Order follows the list, then each usfmSet; duplicate verses are kept, and "+" goes only
        // between entries.
        for (ref in this@collapse) for (u in ref.usfmSet) {
            if (length > 0) append("+")
            append(u)
        }
        toString()
    }.let { usfm -> BibleReference(usfm, firstOrNull()?.version ?: 0) }


fun BibleReference.newBuilder() = ReferenceBuilder.newBuilder(this)

/**
 * Returns a copy of this reference with only the version replaced.
 */
fun BibleReference.withVersion(version: Int) = ReferenceBuilder.newBuilder(this).withVersion(version).build()

/**
 * As an operator this allows `usfm in references`, which is true when any reference's verse set
 * holds that USFM.
 */
operator fun List<BibleReference>.contains(usfm: String) = any { it.usfmSet.contains(usfm) }


/**
 * The path is version/book.chapter.verses.abbreviation. The book code is lowercased with the
 * English locale so it comes out the same on every device; for example, version 1, "JHN", chapter
 * "3" and verses [16, 17] give "1/jhn.3.16-17." followed by the abbreviation.
 */
fun BibleReference.getDefaultShareUrl(versionInfo: VersionInfo) = StringBuilder().run {
    //Base url
    append("https://valneren.com/bible/")
    //Version id
    append(version)
    append("/")
    //Book, chapter, and verses
    append(bookUsfm.toLowerCase(Locales.english))
    append(".")
    append(chapterAsString)
    append(".")
    // Only the first and last verse are used, so gaps inside the verse list are not shown. An
    // empty list leaves two dots back to back.
    if (verses.isNotEmpty()) {
        append(verses[0])
        verses[verses.size - 1].let {
            // A single verse, or a last verse that is not greater than the first, shows just the
            // first verse.
            if (it > verses[0]) {
                append("-")
                append(it)
            }
        }
    }
    //Version abbreviation
    append(".")
    append(versionInfo.localAbbreviation)
    toString()
}

/**
 * Uses the same book.chapter.verses path as the default share address, followed by the image id
 * and an optional version query.
 */
fun BibleReference.getImageShareUrl(id: Int, version: Int? = null) = StringBuilder().run {
    //Base url
    append("https://valneren.com/verse-of-the-day/")
    //Book, chapter, and verses
    append(bookUsfm.toLowerCase(Locales.english))
    append(".")
    append(chapterAsString)
    append(".")
    if (verses.isNotEmpty()) {
        append(verses[0])
        verses[verses.size - 1].let {
            if (it > verses[0]) {
                append("-")
                append(it)
            }
        }
    }
    //Id
    append("/")
    append(id)

    // When no version is given, the query is left out entirely.
    if (version != null) {
        append("?version=")
        append(version)
    }

    toString()
}


fun BibleReference.getShareUrl(versionInfo: VersionInfo): String {
    // The per-book address is used only when the flag is on, the version id is 111 and the
    // reference starts and ends on the same verse. Books not listed in the `when` return the
    // default address through the `else` branch's return from the function.
    return if (SHARE_DOT_BIBLE.value && version == 111 && startVerse == endVerse) 
        when(bookUsfm) {
            "PSA" -> "psalm"
            "ACT" -> "acts"
            "MRK" -> "mark"
            "MAT" -> "matthew"
            "LUK" -> "luke"
            "JHN" -> "john"
            "ROM" -> "romans"
            "GAL" -> "galatians"
            "EPH" -> "ephesians"
            "PHP" -> "philippians"
            "COL" -> "colossians"
            "1TH" -> "1thessalonians"
            "2TH" -> "2thessalonians"
            "1TI" -> "1timothy"
            "2TI" -> "2timothy"
            "HEB" -> "hebrews"
            "JAS" -> "james"
            "1PE" -> "1peter"
            "REV" -> "revelation"
            "2KI" -> "2kings"
            "EXO" -> "exodus"
            "EST" -> "esther"
            "ISA" -> "isaiah"
            "GEN" -> "genesis"
            "LEV" -> "leviticus"
            "1CH" -> "1chronicles"
            "2CH" -> "2chronicles"
            "EZR" -> "ezra"
            "NEH" -> "nehemiah"
            "JOB" -> "job"
            "PRO" -> "proverbs"
            "ECC" -> "ecclesiastes"
            "SNG" -> "songofsongs"
            "JER" -> "jeremiah"
            "LAM" -> "lamentations"
            "EZK" -> "ezekiel"
            "DAN" -> "daniel"
            "HOS" -> "hosea"
            "JOL" -> "joel"
            "AMO" -> "amos"
            "OBA" -> "obadiah"
            "JON" -> "jonah"
            "MIC" -> "micah"
            "NAM" -> "nahum"
            "HAB" -> "habakkuk"
            "ZEP" -> "zephaniah"
            "HAG" -> "haggai"
            "ZEC" -> "zechariah"
            "MAL" -> "malachi"
            "PHM" -> "philemon"
            "JUD" -> "jude"
            "3JN" -> "3john"
            "2PE" -> "2peter"
            "1JN" -> "1john"
            "2JN" -> "2john"
            "NUM" -> "numbers"
            "DEU" -> "deuteronomy"
            "JDG" -> "judges"
            "RUT" -> "ruth"
            "2SA" -> "2samuel"
            "1SA" -> "1samuel"
            "1KI" -> "1kings"
            else -> return getDefaultShareUrl(versionInfo)
        }.let { bookName ->
            StringBuilder().run {
                append("https://")
                append(bookName)
                append(".bible/")
                // A hyphen is added after each digit, and songofsongs is special-cased. For
                // example, "1JN" chapter 2 verse 1 gives host "1john.bible" and path "1-john-2-1".
                append(if (bookName == "songofsongs") "song-of-songs" else bookName.replace("[0-9]".toRegex()) { "${it.value}-" })
                append("-")
                var chapterAs = chapterAsString
                // An "INTRO1" chapter is written as "intro" in the path.
                if  ("INTRO1" == chapterAs) chapterAs = "intro"
                append(chapterAs)
                append("-")
                append(startVerse)
                toString()
            }
        }
    else 
        getDefaultShareUrl(versionInfo)
}


/**
 * A shared switch read by getShareUrl through `value`; it starts as true.
 */
val SHARE_DOT_BIBLE: AtomicReference<Boolean> = AtomicReference(true).freeze()
