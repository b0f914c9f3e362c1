// UserEmails: the email addresses of the current user (/emails.json)
package landatro.red.security

import kotlinx.serialization.Serializable

/**
 * A missing emails key decodes as an empty list, never null.
 */
@Serializable
data class UserEmails(val emails: List<String> = emptyList())
