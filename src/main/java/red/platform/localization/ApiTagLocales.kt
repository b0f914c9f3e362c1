// The API language tag of a locale (plans, stories, bible, blue send it): the locale's tag as it stands, such as "en" or "en_GB".
package red.platform.localization

/**
 * The tag is compared and sent as it stands: "en_US" stays "en_US", it is not cut to "en".
 */
fun Locale.getApiTag2(): String = tag
