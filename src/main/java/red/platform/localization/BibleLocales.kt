// Localization extras that the bible module uses: three-letter API tags of a Locale, the app's asset locales, and the iOS tag tables.
package red.platform.localization

import red.globalContext

/**
 * iOS names Chinese by script; the API and the other platforms name it by region.
 */
val Locales.iOSTagConversions: Map<String, String>
    get() = mapOf("zh-Hans" to "zh-CN", "zh-Hant" to "zh-TW")

/**
 * Returns the same map as iOSTagConversions, for callers that need a function.
 */
fun Locales.getiOSTagConversions(): Map<String, String> = iOSTagConversions

/**
 * From an API language tag to the tag that iOS uses for it.
 */
fun Locales.getApiInverseTagConversions(): Map<String, String> =
    mapOf("zh_CN" to "zh-Hans", "zh_TW" to "zh-Hant")

/**
 * The tags of the locales that the app's resources and assets are given in.
 */
fun Locales.getAssetLocales(): Set<String> =
    globalContext.assets.locales.filter { it.isNotEmpty() }.toSet()

/**
 * The three-letter API tags of the app's locales: languages that the app as well as the bible
 * supports.
 */
fun Locales.getAppAndBibleSupportedTags(): Set<String> =
    getAssetLocales().mapNotNull { getLocale(it)?.getApiThreeLetterTag() }.toSet()

/**
 * The three-letter (ISO 639-3) language tag, or null when the platform knows none.
 */
fun Locale.getApiThreeLetterTag(): String? =
    try {
        // isO3Language throws MissingResourceException when there is no three-letter code; that
        // case and an empty code both give null.
        platformLocale?.isO3Language?.takeIf { it.isNotEmpty() }
    } catch (e: java.util.MissingResourceException) {
        null
    }

/**
 * The three-letter tag, else the two-letter one.
 */
fun Locale.getApiThreeLetterTag2(): String = getApiThreeLetterTag() ?: getApiTag2()
