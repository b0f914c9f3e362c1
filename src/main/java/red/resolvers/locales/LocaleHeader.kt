// A locale as the locales resolver answers it: the Bible and API language tags, the locale, and its names.
package red.resolvers.locales

/**
 * A plain value; equality compares all five fields.
 */
data class LocaleHeader(
    val bibleLanguageTag: String,
    val apiLanguageTag: String,
    val locale: String,
    val name: String,
    val localName: String,
)
