/*
 * Read-only book shape: usfm, text and audio flags, chapter list, optional labels.
 */
package landatro.red.bible.reference

interface BibleBook {
    val usfm: String
    val text: Boolean
    val audio: Boolean
    val chapters: List<BibleBookChapter>
    val abbreviation: String?
    val canon: String?
    val human: String?
    val humanLong: String?
}
