/*
 * Copies a BibleVersion into lookups, with books keyed by USFM code and null language codes turned
 * into empty strings, then freezes itself.
 */
package landatro.red.bible.reference

import red.platform.threads.freeze

class VersionInfo(version: BibleVersion) {
    val id = version.id
    val localAbbreviation = version.upperAbbreviation
    val books = version.books.associateBy { it.usfm }
    val languageDirection = version.language.textDirection ?: ""
    val twoLetterLanguage = version.language.iso6391 ?: ""
    val threeLetterLanguage = version.language.iso6393 ?: ""
    val audio = version.audio
    val audioCount = version.audioCount

    init {
        freeze()
    }

    /**
     * True only if the version, its book and the matching chapter all qualify; any missing one
     * gives false.
     */
    fun hasAudio(reference: BibleReference) = 
        audio && books[reference.bookUsfm]?.takeIf { it.audio }?.chapters?.find { it.usfm == reference.bookChapterUsfm }?.canonical ?: false

    fun getName(bookUsfm: String) = books[bookUsfm]?.human
}
