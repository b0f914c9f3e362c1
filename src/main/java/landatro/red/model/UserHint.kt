/*
 * Frozen holder of a user's optional first name, last name and email.
 */
package landatro.red.model

import red.platform.threads.freeze

data class UserHint(
    val first: String?,
    val last: String?,
    val email: String?
) {
    init { freeze() }
}
