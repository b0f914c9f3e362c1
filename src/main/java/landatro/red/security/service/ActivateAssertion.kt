package landatro.red.security.service

import red.RedException
import red.platform.threads.newLockOwner

import landatro.red.security.User
import landatro.red.security.UserId
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.tokens.LandaTroToken

/** Load and activate a User using an assertion. */
private class ActivateAssertion(private val assertion: String, val impl: UsersServiceImpl) : AsyncOp<User>() {
    override suspend fun invoke(): User {
        //  login using the assertion and then create a placeholder token so we can look up the user
        val parameters = UsersApi.loginWithAssertion(assertion)
        // The placeholder UserId(0, "") exists only so getUser can authenticate; it is never
        // stored.
        val token = LandaTroToken(UserId(0, ""), parameters)
        // A missing user after a successful assertion login surfaces as a 401 RedException.
        val user = UsersApi.getUser(token) ?: throw RedException("User not found", 401)

        //  now set the user and a token carrying the correct User ID
        return impl.tokenManager.setUserAndToken(user, LandaTroToken(user, parameters), newLockOwner())
    }
}

internal fun activateAssertionUser(assertion: String, impl: UsersServiceImpl): suspend () -> User = ActivateAssertion(assertion, impl)
