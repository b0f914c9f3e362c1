/*
 * Updates the logged-in user's country, timezone and language tag through UsersService, and skips
 * the call when all three already equal non-null stored values. If the update throws, its error
 * keys pick one auto-updated field to restore to its old value for a single retry. If no such
 * field applies, the original exception is rethrown.
 */
package landatro.red.security.service

import red.getErrorKeys
import landatro.red.security.User
import landatro.red.security.copy

suspend fun editUserRetry(
    country: String,
    timezone: String,
    languageTag: String,
    autoUpdatingTimeZone: Boolean,
    autoUpdatingLanguageTag: Boolean,
    autoUpdatingCountry: Boolean
): User {
    // Throws an IllegalStateException when there is no current user, so a caller must be logged in
    // first.
    val oldUser = UsersService.getCurrentUser() ?: throw IllegalStateException("Must be logged in")
    val oldCountry = oldUser.country
    val oldTimeZone = oldUser.timezone
    val oldLanguageTag = oldUser.languageTag
    // A null stored value never counts as a match, so a user with no timezone yet always gets an
    // update.
    if (oldCountry != null && oldCountry == country &&
        oldTimeZone != null && oldTimeZone == timezone &&
        oldLanguageTag != null && oldLanguageTag == languageTag
    ) return oldUser
    return try {
        val user = oldUser.copy(country = country, languageTag = languageTag, timezone = timezone)
        UsersService.updateUser(user)
    } catch (e: Exception) {
        // If an auto-updated field was rejected, retry with that field's previous value
        val errors = e.getErrorKeys()
        // Only the first matching branch runs, in the order timezone, language tag, then country.
        // A retry that fails again propagates its own exception.
        when {
            autoUpdatingTimeZone && "users.timezone.invalid" in errors -> {
                val user = oldUser.copy(country = country, languageTag = languageTag, timezone = oldTimeZone)
                UsersService.updateUser(user)
            }
            autoUpdatingLanguageTag && "users.language_tag.invalid" in errors -> {
                val user = oldUser.copy(country = country, languageTag = oldLanguageTag, timezone = timezone)
                UsersService.updateUser(user)
            }
            // Either country error key triggers the country revert.
            autoUpdatingCountry && ("users.country.iso_country_code" in errors || "users.country.length" in errors) -> {
                val user = oldUser.copy(country = oldCountry, languageTag = languageTag, timezone = timezone)
                UsersService.updateUser(user)
            }
            else -> {
                throw e
            }
        }
    }
}
