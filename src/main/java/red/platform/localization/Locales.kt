package red.platform.localization

/**
 * A locale of the SDK: its tag (such as "en_US"), names, and the platform's locale.
 */
data class Locale(
    val tag: String,
    val name: String?,
    val localName: String?,
    val platformLocale: java.util.Locale?
) {
    /**
     * The same value as name, so it is null whenever name is.
     */
    val displayName: String? get() = name
}

/**
 * The parts of the app that may each use their own language.
 */
enum class LocaleContext {
    DEFAULT, BIBLE, PLANS, STORIES
}

/**
 * The locales that the SDK knows: the device's, English, and those that a tag names.
 */
object Locales {
    /**
     * A new Locale is built on every read, so a change of the device locale shows at once.
     */
    val default: Locale get() = java.util.Locale.getDefault().toREDLocale()
    @get:JvmName("getDefaultLocale")
    val Default: Locale get() = default
    /**
     * Built once, when Locales is first loaded.
     */
    val english: Locale = java.util.Locale.ENGLISH.toREDLocale()
    @get:JvmName("getEnglishLocale")
    val English: Locale get() = english

    @JvmName("defaultLocale")
    fun getDefault(): Locale = default

    /**
     * Empty when there is no platform locale or it names no country.
     */
    fun getCountry(locale: Locale): String = locale.platformLocale?.country ?: ""

    /**
     * Accepts en_US as well as en-US; a tag that yields no language, such as an empty one, gives
     * null.
     */
    fun getLocale(tag: String): Locale? =
        java.util.Locale.forLanguageTag(tag.replace('_', '-')).takeIf { it.language.isNotEmpty() }?.toREDLocale()

    /**
     * The locales to use in a context, best first: the one that languageTag names, else the
     * device's; no context keeps a language of its own here.
     */
    fun resolve(context: LocaleContext, languageTag: String? = null): List<Locale> =
        listOf(languageTag?.let { getLocale(it) } ?: default)
}

/**
 * Without a platform locale, ROOT rules apply, so the result does not depend on the device locale.
 */
fun String.toLowerCase(locale: Locale): String = lowercase(locale.platformLocale ?: java.util.Locale.ROOT)

fun String.toUpperCase(locale: Locale): String = uppercase(locale.platformLocale ?: java.util.Locale.ROOT)

fun Int.toString(locale: Locale): String =
    java.text.NumberFormat.getIntegerInstance(locale.platformLocale ?: java.util.Locale.ROOT).apply {
        // No grouping, so 12345 stays 12345 rather than 12,345; the digits still follow the
        // locale.
        isGroupingUsed = false
    }.format(this)

@JvmName("toStringOf")
fun toString(value: Int, locale: Locale): String = value.toString(locale)

/**
 * Falls back to the tag when the locale has no platform locale.
 */
fun getDisplayLanguage(locale: Locale, inLocale: Locale): String =
    locale.platformLocale?.getDisplayLanguage(inLocale.platformLocale ?: java.util.Locale.ROOT) ?: locale.tag
