// GoogleUser: the signed-in Google account (id, names, email and id token)
package landatro.red.security.impl.google

data class GoogleUser(
    val id: String?,
    val firstName: String?,
    val lastName: String?,
    val email: String?,
    val token: String?
)
