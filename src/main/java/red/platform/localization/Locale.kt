/*
 * Builds the app's Locale from a Java locale, passing its display name twice.
 */
package red.platform.localization

fun java.util.Locale.toREDLocale(): Locale {
    return Locale(
        toString(),
        displayName,
        displayName,
        this
    )
}
