/*
 * Turns human-readable text such as "psalms 23:1-3" into a BibleReference for this version. The
 * text is lower-cased and some book names are normalized. A regex then splits it into book,
 * chapter and verse parts, and the book is looked up in books by name or abbreviation. The USFM
 * gets one '+'-joined entry per verse of a range. The function returns null when the text does not
 * match or no book is found.
 */
@file:JvmName("ReferenceBuilderKt")

package landatro.red.bible.reference

import red.platform.Log
import red.platform.localization.Locales
import red.platform.localization.toLowerCase

internal fun VersionInfo.toReference(human:String) : BibleReference? {
    var human = human.toLowerCase(Locales.default)
    human = human.replace(Regex("psalms", RegexOption.IGNORE_CASE), "psalm")
    human = human.replace(Regex("(Song of Solomon|Song of Soloman|Song of songs)", RegexOption.IGNORE_CASE), "song")

    // The book must be followed by a space, so a bare book name without one fails to match and
    // returns null.
    var pattern = Regex("((?:[1-3] )?(?:.*?)) (?:(\\d{1,3})(?::(\\d{1,3})(?:[-–](\\d{1,3}))?)?)?")
    val matches = pattern.matchEntire(human) ?: return null

    val book = matches.groups[1]?.value?.trim()
    val chapter = matches.groups[2]?.value?.trim()
    val verseStart = matches.groups[3]?.value?.trim()
    val verseEnd = matches.groups[4]?.value?.trim()
    var bookUsfm : String? = null
    for ((key, data) in books) {
        // A substring match on the name: the first entry in iteration order wins, and empty book
        // text matches the first entry.
        val humanMatches = data.human?.toLowerCase(Locales.default)?.contains(book?.toLowerCase(Locales.default) ?: "")
        if (humanMatches == true) {
            bookUsfm = key
            break
        } else {
            if (data.abbreviation != null) {
                // normalise the abbreviation the same way as the query
                val testAbbr = (data.abbreviation ?: "").toLowerCase(Locales.default).replace(Regex("psalms", RegexOption.IGNORE_CASE), "psalm")
                // An abbreviation must equal the query exactly after the same psalms and song
                // rewrites.
                if (testAbbr == book) {
                    bookUsfm = key
                    break
                }
                val testAbbr2 = testAbbr.replace(Regex("(Song of Solomon|Song of Soloman|Song of songs)", RegexOption.IGNORE_CASE), "song")
                if (testAbbr2 == book) {
                    bookUsfm = key
                    break
                }
            }
        }
    }
    if (bookUsfm == null) {
        Log.d("VersionInfoQuery", "couldn't find the book!")
        return null
    }
    val bookChapter = "$bookUsfm${if (chapter!=null) ".$chapter" else ""}"
    val usfm = if (verseStart != null && verseEnd != null) {
        val start = verseStart.toInt()
        val end = verseEnd.toInt()
        buildString{
            // For chapter 23 with verses 1-3 this gives key.23.1+key.23.2+key.23.3.
            for (verse in start..end) {
                append(bookChapter)
                append(".")
                append(verse)
                if (verse < end) append("+")
            }
        }
    } else if (verseStart != null) {
        "$bookChapter.$verseStart"
    } else bookChapter
    return BibleReference(usfm, id)
}
