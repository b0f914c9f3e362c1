/*
 * Read-only language shape: required language tag, optional ISO codes, names, direction, secondary
 * tags.
 */
package landatro.red.bible.reference

interface BibleLanguage {
    val iso6391: String?
    val iso6393: String?
    val languageTag: String
    val name: String?
    val localName: String?
    val textDirection: String?
    val secondaryLanguageTags: List<String>
}
