// Locale.getApiTag2(): the two-letter language code by which the APIs name a locale (e.g. "en")
package red.platform.localization

/**
 * With no platform language, this is the tag up to '_'; for example, en_US gives en.
 */
fun Locale.getApiTag2(): String = platformLocale?.language?.takeIf { it.isNotEmpty() } ?: tag.substringBefore('_')
