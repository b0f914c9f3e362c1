/*
 * Logs in through Google, Facebook or Apple: it reads that provider's current token, has the
 * server exchange it for a user id, builds a provider-specific token for that id and loads the
 * user with it. The user and token are then stored in the token manager and listeners are notified
 * on the background dispatcher; a missing value or failed step throws a RequestException.
 */
package landatro.red.security.service

import red.platform.http.RequestException
import red.platform.threads.freeze
import red.tasks.Dispatchers
import landatro.red.security.TokenClass
import landatro.red.security.User
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.apple.AppleAuthentication
import landatro.red.security.impl.facebook.AccessToken
import landatro.red.security.impl.google.GoogleUserManager

internal suspend fun UsersServiceImpl.loginWithThirdParty(tokenClass: TokenClass): User {
    var token:String? = when(tokenClass) {
        TokenClass.Google -> {
            val result = GoogleUserManager.getUser(false)!!
            // If Google reports a resolution it has not yet shown, login stops with a 400 that
            // carries that resolution.
            if (result.resolutionShown == false && result.resolution != null) {
                throw RequestException("Requires play services resolution", 400, "REDErrorDomain", emptyMap(), Exception(), result.resolution)
            } else {
                result.user?.token
            }
        }
        TokenClass.Facebook -> {
            AccessToken.currentAccessToken?.token
        }

        TokenClass.Apple -> {
            AppleAuthentication.credential?.token
        }

        else -> {
            throw RequestException("Invalid Token Type", 401, null, emptyMap())
        }
    }
    // A null token from any provider branch, such as no current Facebook access token, ends here
    // with 401 before any server call.
    token ?: throw RequestException("Missing Token, cannot login with third party", 401, null, emptyMap())
    val id = UsersApi.loginWithThirdParty(token, tokenClass)
    if (id != null) {
        val finalToken = when(tokenClass) {
            TokenClass.Google -> tokenManager.factory.createGoogleToken(id)
            TokenClass.Facebook -> tokenManager.factory.createFacebookToken(id)
            TokenClass.Apple -> tokenManager.factory.createAppleToken(id)
            else -> throw RequestException("Invalid Token Type", 401)
        }
        // A new token without a value is refreshed only when it is refreshable; otherwise it is
        // used as is.
        if(finalToken.token == null && finalToken.refreshable) {
            //we need to force a login
            finalToken.refresh()
        }
        //the token should now be usable, so load the logged in user
        val userTemp = UsersApi.getUserAfterLogin(id, finalToken)
        if (userTemp != null) {
            tokenManager.setUser(userTemp, finalToken).also {
                // The setUser result is frozen before the listener coroutines capture it.
                it.freeze()
                listeners_.dispatchNotifyListeners { listener ->
                    Dispatchers.backgroundDispatcher.dispatchCoroutine {
                        listener.onLogin(it)
                    }
                }
            }
            return userTemp
        } else {
            throw RequestException("User not found", 401)
        }
    } else {
        throw RequestException("Login Failed", 401)
    }
}
