/*
 * Maps strings back to TokenClass by lowercasing them with a fixed English locale and matching
 * either className or tokenName, returning null when nothing matches.
 */
package landatro.red.security

import red.platform.localization.Locales
import red.platform.localization.toLowerCase

fun getTokenClass(className: String): TokenClass? {
    return when (className.toLowerCase(Locales.English)) {
        "email" -> TokenClass.Email
        "landatro" -> TokenClass.LandaTro
        "google" -> TokenClass.Google
        "facebook" -> TokenClass.Facebook
        "apple" -> TokenClass.Apple
        "scopedemail" -> TokenClass.ScopedEmail
        "undefined" -> TokenClass.Undefined
        else -> null
    }
}


/**
 * Only tokenName values match here, so "GoogleJWT" gives Google while "google" gives null.
 */
fun getToken(tokenName: String): TokenClass? {
    return when (tokenName.toLowerCase(Locales.English)) {
        "googlejwt" -> TokenClass.Google
        "facebook" -> TokenClass.Facebook
        "apple" -> TokenClass.Apple
        else -> null
    }
}
