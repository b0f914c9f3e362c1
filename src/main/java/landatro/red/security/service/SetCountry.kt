/*
 * Sets the current user's country by calling editUser with the stored language tag and time zone,
 * each falling back to the platform default when null or empty.
 */
package landatro.red.security.service

import red.platform.TimeZones
import red.platform.localization.Locales
import landatro.red.security.User

/**
 * Set the country of the current user.
 */
suspend fun UsersService.setCountry(country: String): User {
    val currentUser = getCurrentUser() ?: throw IllegalStateException("Must be logged in")
    val languageTag = currentUser.languageTag?.takeIf { it.isNotEmpty() } ?: Locales.default.tag
    val timezone = currentUser.timezone?.takeIf { it.isNotEmpty() } ?: TimeZones.default.id
    // Only the country's flag is false.
    return editUser(
        country,
        false,
        languageTag,
        true,
        timezone,
        true
    )
}
