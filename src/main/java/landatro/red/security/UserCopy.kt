// User.copy: a copy of a user with another country, language tag and time zone
package landatro.red.security

/**
 * A TokenUser keeps its type, uuid and appIds. Any other User becomes a SimpleUser built by
 * position in its parameter order.
 */
fun User.copy(country: String?, languageTag: String?, timezone: String?): User = when (this) {
    is TokenUser -> copy(country = country, languageTag = languageTag, timezone = timezone)
    is SimpleUser -> copy(country = country, languageTag = languageTag, timezone = timezone)
    else -> SimpleUser(id, username, lastName, firstName, name, euid, location, email, website, country, created,
            languageTag, bio, timezone, postalCode, hasAvatar, hasMaskedEmail, userAvatarUrl, optedOutDate, reported)
}
