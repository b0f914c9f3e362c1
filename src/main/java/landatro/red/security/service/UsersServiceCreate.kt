/*
 * Registers an email-and-password account remotely, then makes the new user the current session
 * using an email token.
 */
package landatro.red.security.service

import landatro.red.security.TokenManager
import landatro.red.security.User
import landatro.red.security.api.UsersApi

internal suspend fun UsersService.create(
    email: String,
    firstName: String,
    lastName: String,
    password: String,
    verified: Boolean,
    languageTag: String,
    tosAgreed: Boolean,
    canSendEmail: Boolean,
    emailOptInPrompted: Boolean
): User {
    val simpleUser = UsersApi.create(
        email,
        firstName,
        lastName,
        password,
        verified,
        languageTag,
        tosAgreed,
        canSendEmail,
        emailOptInPrompted
    )

    // The token is built from the returned user plus the caller's password, and only once create
    // has returned. If create throws, setUser is never reached.
    val token = TokenManager.factory.createEmailToken(simpleUser, password)
    return TokenManager.setUser(simpleUser, token)
}
