/*
 * Formats integers with the platform integer formatter for the given locale, using English when
 * the locale has no platform locale.
 */
package red.platform

import red.platform.localization.Locale

internal class IntegerNumberFormat(private val locale: Locale) : NumberFormat(){

    private val platformLocale = locale.platformLocale ?: java.util.Locale.ENGLISH
    private val formatter: java.text.NumberFormat = java.text.NumberFormat.getIntegerInstance(platformLocale)

    override fun format(value: Int): String {
        return formatter.format(value)
    }
}
