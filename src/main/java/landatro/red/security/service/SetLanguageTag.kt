/*
 * Sets the current user's language tag through editUser, resending the stored country and time
 * zone; if either is null or empty, the default locale's country or the default zone is used.
 */
package landatro.red.security.service

import red.platform.TimeZones
import red.platform.localization.Locales
import landatro.red.security.User

/**
 * Set the language tag of the current user.
 */
suspend fun UsersService.setLanguageTag(languageTag: String): User {
    val currentUser = getCurrentUser() ?: throw IllegalStateException("Must be logged in")
    val country = currentUser.country.takeIf {!it.isNullOrEmpty() } ?: Locales.getCountry(Locales.default)
    val timeZoneId = currentUser.timezone.takeIf { !it.isNullOrEmpty() } ?: TimeZones.default.id
    // Only the language tag's flag is false.
    return editUser(
        country,
        true,
        languageTag,
        false,
        timeZoneId,
        true
    )
}
