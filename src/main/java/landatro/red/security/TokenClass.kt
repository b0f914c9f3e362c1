/*
 * Token providers, each with a lowercase className; only Google, Facebook and Apple also set a
 * tokenName.
 */
package landatro.red.security

enum class TokenClass(val className: String, val tokenName: String? = null) {
    Email("email"),
    LandaTro("landatro"),
    Google("google", "GoogleJWT"),
    Facebook("facebook", "Facebook"),
    Apple("apple", "Apple"),
    ScopedEmail("scopedemail"),
    Undefined("undefined")
}
