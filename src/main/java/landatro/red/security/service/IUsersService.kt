package landatro.red.security.service

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.common.api.Status
import red.RedException
import red.service.IService
import landatro.red.model.ReportUserReason
import landatro.red.model.SavedCredentials
import landatro.red.model.UserSettings
import landatro.red.security.ForgotUserResult
import landatro.red.security.SimpleUser
import landatro.red.security.TokenClass
import landatro.red.security.TokenListener
import landatro.red.security.User
import landatro.red.security.UserEmails
import landatro.red.security.UserId
import landatro.red.security.UserListener
import landatro.red.security.api.DonationUrl

/**
 * Contract for account, sign-in, token and settings operations; most members suspend, so callers
 * need a coroutine, except the listener, cache and confirmation-flag calls.
 */
interface IUsersService : IService {
    suspend fun getCurrentUser () : User?
    suspend fun getDonateUrl (countryCode: String) : DonationUrl
    var isAccountConfirmationPending : Boolean
    suspend fun checkAccountConfirmation () : UserId?

    suspend fun getUser (id: Int) : User?
    /**
     * Pairs with loginWithGoogleResult, which takes the activity-result values for the request
     * started here.
     */
    suspend fun loginWithGoogle (requestCode: Int, fragment: Fragment) : User?
    @Throws(RedException::class)
    suspend fun loginWithGoogleResult (requestCode: Int, resultCode: Int, data: Intent?) : GoogleUserResult?
    suspend fun loginWithFacebook (requestCode: Int, fragment: Fragment) : User?
    suspend fun loginWithFacebookResult (requestCode: Int, resultCode: Int, data: Intent?) : User?
    suspend fun loginWithApple (requestCode: Int, fragment: Fragment) : User?
    /**
     * Same contract as loginWithGoogleResult: RedException is declared for non-Kotlin callers.
     */
    @Throws(RedException::class)
    suspend fun loginWithAppleResult (requestCode: Int, resultCode: Int, data: Intent?) : User?
    suspend fun loginWithThirdParty (tokenClass: TokenClass) : User?
    suspend fun supportsGoogle () : Boolean
    suspend fun createThirdParty (email: String?, firstName: String?, lastName: String?, tokenClass: TokenClass, tosAgreed: Boolean, languageTag: String?, canSendEmail: Boolean, emailOptInPrompted: Boolean) : User?
    suspend fun linkThirdParty (password: String, email: String?, id: String, username: String?, token: TokenClass) : SimpleUser?
    /**
     * Overload without email and name, for linking with only the provider id and token.
     */
    suspend fun linkThirdParty (password: String, username: String?, token: TokenClass) : SimpleUser?
    suspend fun getAvailableUsers () : List<User>?
    suspend fun create (email: String, firstName: String, lastName: String, password: String, verified: Boolean, languageTag: String, tosAgreed: Boolean, canSendEmail: Boolean, emailOptInPrompted: Boolean) : User?
    suspend fun resendConfirmation (username: String)
    suspend fun deleteCurrentUser () : User?
    suspend fun activate (user: User) : User?
    suspend fun activateAssertion (assertion: String) : User?
    /**
     * reason defaults to null, so callers may pass only email.
     */
    suspend fun updateEmail (email: String, reason: String? = null) : User?
    suspend fun confirm (token: String) : User?
    suspend fun updatePassword (username: String, password: String, newPassword: String) : User?
    suspend fun updatePasswordWithToken (token: String, newPassword: String) : User?
    suspend fun updateUser(user: User) : User?
    /**
     * The overload with no argument reloads the logged-in user from the server instead of sending
     * a given one.
     */
    suspend fun updateUser(): User?
    suspend fun setLanguageTag(languageTag: String) : User?
    suspend fun setCountry(country: String) : User?
    suspend fun forgotPassword (email: String) : ForgotUserResult?
    suspend fun login (username: String, password: String) : User?
    /**
     * Same as login(username, password) but with an explicit permission list.
     */
    suspend fun login (username: String, password: String, scopes: List<String>) : User?
    suspend fun verifyToken () : Boolean
    suspend fun getOriginatingTokenClass() : TokenClass?
    suspend fun getSettings() : UserSettings?
    suspend fun setSettings(settings: UserSettings) : UserSettings?
    suspend fun forceRefreshToken ()
    suspend fun forceRefreshOriginatingToken ()

    /// <summary>
    /// Sets the user together with its password.
    /// </summary>
    suspend fun setUserWithPassword (user: User, password: String)

    /// <summary>
    /// Sets the user together with a token of the given class.
    /// </summary>
    suspend fun setUserWithToken(user: User, tokenClass: TokenClass)

    suspend fun disableAutoSignIn ()
    suspend fun logout ()
    suspend fun getCredentials () : SavedCredentials?
    /**
     * Returns a Play Services Status rather than throwing, so callers must check it.
     */
    suspend fun saveCredentials (email: String?, password: String?, isGoogleUser: Boolean, name: String?, photoUrl: String?) : Status?

    /// <summary>
    /// Get all user email addresses.
    /// </summary>
    /// <returns>A UserEmails object.</returns>
    suspend fun getUserEmails() : UserEmails?

    /// <summary>
    /// Get the id of a user given their email address.
    /// </summary>
    /// <param name="email">The email address to query.</param>
    /// <returns>The id of the user.</returns>
    suspend fun getUserIdByEmail(email: String) : Int?

    /// <summary>
    /// Get the id of a user given their username.
    /// </summary>
    /// <param name="username">The username to query.</param>
    /// <returns>The id of the user.</returns>
    suspend fun getUserIdByUsername(username: String) : Int?

    suspend fun reportUser(userId: Int, reason: ReportUserReason)
    /**
     * The result is nullable, so callers must handle a missing user.
     */
    suspend fun revalidateAndRefreshToken() : User?
    fun addListener(listener: UserListener)
    fun removeListener (listener: UserListener)
    fun addTokenListener (listener: TokenListener)
    fun removeTokenListener (listener: TokenListener)
    fun evictUserCache()
    fun refreshUserCache()
    suspend fun refreshUserCacheSync()
    fun register(listener: UsersServiceListener)
}
