/*
 * Read-only chapter shape: usfm, human label, canonical and toc flags.
 */
package landatro.red.bible.reference

interface BibleBookChapter {
    val usfm: String
    val human: String
    val canonical: Boolean
    val toc: Boolean
}
