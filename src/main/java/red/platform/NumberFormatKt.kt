/*
 * Creates an integer formatter for the given locale, or for Locales.default when none is passed.
 */
package red.platform

import red.platform.localization.Locale
import red.platform.localization.Locales

fun newIntegerFormatter(locale: Locale = Locales.default): NumberFormat = IntegerNumberFormat(locale)
