/*
 * Holds the current user, which may be null, and freezes itself when created.
 */
package landatro.red.security.service

import red.platform.threads.freeze
import landatro.red.security.User

data class CurrentUser(val user: User?) {
    init { freeze() }
}
