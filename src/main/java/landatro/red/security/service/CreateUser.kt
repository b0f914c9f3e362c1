/*
 * Creates an email-and-password account through UsersApi and signs the new User in with an email
 * token built from the same password. An unverified account also marks confirmation as pending on
 * the service.
 */
package landatro.red.security.service

import landatro.red.security.User
import landatro.red.security.api.UsersApi

/** Create a User account. */
private class CreateUser(private val email: String, private val firstName: String, private val lastName: String,
                         private val password: String, private val verified: Boolean, private val languageTag: String,
                         private val tosAgreed: Boolean, private val canSendEmail: Boolean,
                         private val emailOptInPrompted: Boolean, private val impl: UsersServiceImpl) : AsyncOp<User>() {
    /**
     * Only the email is trimmed; names, password and language tag are passed exactly as given.
     */
    override suspend fun invoke(): User {
        //  make the call to create the User
        val user =
            UsersApi.create(
                email.trim(),
                firstName,
                lastName,
                password,
                tosAgreed,
                languageTag,
                canSendEmail,
                verified, emailOptInPrompted
            )

        // This only ever sets the flag. A verified account leaves it as it was rather than
        // clearing it.
        if (!verified) {
            impl.isAccountConfirmationPending = true
        }
        // The token uses the untrimmed password, the same value sent to create.
        val token = impl.tokenManager.factory.createEmailToken(user, password)
        return impl.tokenManager.setUser(user, token)
    }
}

internal fun createUser(email: String, firstName: String, lastName: String, password: String, verified: Boolean, languageTag: String,
                        tosAgreed: Boolean, canSendEmail: Boolean, emailOptInPrompted: Boolean, impl: UsersServiceImpl): suspend () -> User =
        CreateUser(email, firstName, lastName, password, verified, languageTag, tosAgreed, canSendEmail, emailOptInPrompted, impl)
