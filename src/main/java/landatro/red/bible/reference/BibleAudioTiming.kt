/*
 * Describes a usfm with optional start and end float values.
 */
package landatro.red.bible.reference

interface BibleAudioTiming {
    val usfm: String
    val start: Float?
    val end: Float?
}
