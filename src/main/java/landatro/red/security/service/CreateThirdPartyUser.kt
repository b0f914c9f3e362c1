/*
 * Creates a third-party account through UsersApi, then registers the returned User with the token
 * manager under a token made for its provider. Only the Google, Facebook and Apple token classes
 * are handled. The account confirmation check that follows cannot fail the operation.
 */
package landatro.red.security.service

import red.platform.Log

import landatro.red.security.TokenClass
import landatro.red.security.User
import landatro.red.security.api.UsersApi

/** Create a third-party User account. */
private class CreateThirdPartyUser(private val email: String?, private val firstName: String?, private val lastName: String?,
                         private val tokenClass: TokenClass, private val tosAgreed: Boolean, private val languageTag: String?,
                         private val canSendEmail: Boolean, private val emailOptInPrompted: Boolean,
                         private val impl: UsersServiceImpl) : AsyncOp<User>() {
    override suspend fun invoke(): User {
        //  make the call to create the User
        val createdUser = UsersApi.createThirdParty(
            email,
            firstName,
            lastName,
            tokenClass,
            tosAgreed,
            languageTag,
            canSendEmail, emailOptInPrompted
        )

        // The factory method must match the provider. Any other token class throws here, after the
        // createThirdParty call has already returned.
        val user = when (tokenClass) {
            TokenClass.Google -> impl.tokenManager.setUser(
                createdUser,
                impl.tokenManager.factory.createGoogleToken(createdUser)
            )
            TokenClass.Facebook -> impl.tokenManager.setUser(
                createdUser,
                impl.tokenManager.factory.createFacebookToken(createdUser)
            )
            TokenClass.Apple -> impl.tokenManager.setUser(
                createdUser,
                impl.tokenManager.factory.createAppleToken(createdUser)
            )
            else -> throw IllegalArgumentException("Unsupported token class: " + tokenClass)
        }

        //  check the account confirmation status: errors here are only logged
        try {
            // Runs only once the user and token are set. Any Exception from it is logged below,
            // and the created user is still returned.
            impl.checkAccountConfirmation()
        } catch (e: Exception) {
            Log.e("UsersService", "Failed to verify account confirmation", e)
        }

        return user
    }
}

/**
 * Returns the operation without running it, so nothing reaches UsersApi until the caller invokes
 * the result.
 */
internal fun createThirdPartyUser(email: String?, firstName: String?, lastName: String?, tokenClass: TokenClass, tosAgreed: Boolean,
                                  languageTag: String?, canSendEmail: Boolean, emailOptInPrompted: Boolean, impl: UsersServiceImpl): suspend () -> User =
        CreateThirdPartyUser(email, firstName, lastName, tokenClass, tosAgreed, languageTag, canSendEmail, emailOptInPrompted, impl)
