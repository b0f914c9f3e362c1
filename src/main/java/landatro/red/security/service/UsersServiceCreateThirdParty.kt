/*
 * Creates an account backed by a third-party sign-in, then picks the token factory method that
 * matches the provider. It stores the user with that token through TokenManager.setUser and
 * returns the resulting User. Only Google, Facebook and Apple are handled. Any other TokenClass
 * throws IllegalArgumentException, and that check runs only after UsersApi.createThirdParty has
 * returned.
 */
package landatro.red.security.service

import landatro.red.security.TokenClass
import landatro.red.security.TokenManager
import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun UsersService.createThirdParty(
    email: String,
    firstName: String,
    lastName: String,
    tokenClass: TokenClass,
    tosAgreed: Boolean,
    languageTag: String,
    canSendEmail: Boolean,
    emailOptInPrompted: Boolean
): User =
    UsersApi.createThirdParty(
        email,
        firstName,
        lastName,
        tokenClass,
        tosAgreed,
        languageTag,
        canSendEmail,
        emailOptInPrompted
    ).let { user ->
        when (tokenClass) {
            TokenClass.Google -> TokenManager.setUser(user, TokenManager.factory.createGoogleToken(user))
            TokenClass.Facebook -> TokenManager.setUser(user, TokenManager.factory.createFacebookToken(user))
            TokenClass.Apple -> TokenManager.setUser(user, TokenManager.factory.createAppleToken(user))
            else -> throw IllegalArgumentException("Unsupported token class: $tokenClass")
        }
    }
