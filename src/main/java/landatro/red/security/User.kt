/*
 * Full user profile on top of UserHeader, with name, contact, locale, avatar and date fields.
 * Every field is nullable, so any of them may be absent.
 */
package landatro.red.security

import java.util.Date

import landatro.red.model.ImageUrls

interface User : UserHeader {
    val euid: String?
    val firstName: String?
    val lastName: String?
    val email: String?
    val country: String?
    val postalCode: String?
    val bio: String?
    val location: String?
    val website: String?
    val name: String?
    val hasMaskedEmail: Boolean?
    val timezone: String?
    val hasAvatar: Boolean?
    val languageTag: String?
    val userAvatarUrl: ImageUrls?

    val created: Date?
    val optedOutDate: Date?
    val reported: Date?
}
