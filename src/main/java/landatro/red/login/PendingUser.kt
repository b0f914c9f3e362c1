/*
 * Mutable holder for name, email and password, each null until set.
 */
package landatro.red.login

data class PendingUser(
    var firstName: String? = null,
    var lastName: String? = null,
    var email: String? = null,
    var password: String? = null
)
