/*
 * Reuses a reference's usfm and version, adding an audio id.
 */
package landatro.red.bible.reference

class AudioReference(
    val originalReference: BibleReference,
    val audioId: Int
) : BibleReference(originalReference.usfm, originalReference.version)
