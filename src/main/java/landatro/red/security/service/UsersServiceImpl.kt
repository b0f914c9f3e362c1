/*
 * Manages the signed-in user. Sign-in, account and token work is handed to PlatformUsersService,
 * UsersApi and a TokenManager. Each call that can change who is signed in runs through
 * updatingUser, which stores the result in the currentUser_ cache and then asks notifyOfUser to
 * tell UserListeners. Those listeners hear only the first result and later switches between no
 * user and some user. getCurrentUser reads that cache first and loads from the token manager on
 * the IO dispatcher only when no user is cached. Changes to country, language tag and time zone go
 * through editUser, which retries with the old value when the server rejects a value that was
 * filled in automatically.
 */
package landatro.red.security.service

import android.content.Intent

import androidx.fragment.app.Fragment

import com.google.android.gms.common.api.Status

import java.util.concurrent.atomic.AtomicInteger

import red.RedException
import red.errorKeys
import red.listeners.Listeners
import red.platform.now
import red.platform.Log
import red.platform.TimeZones
import red.platform.http.RequestManager
import red.platform.localization.Locales
import red.platform.settings.Settings
import red.platform.threads.AtomicReference
import red.platform.threads.freeze
import red.platform.threads.newLockOwner
import red.platform.threads.setAssertTrue
import red.platform.threads.set
import red.platform.threads.value
import red.tasks.CoroutineDispatchers

import landatro.red.model.ReportUserReason
import landatro.red.model.SavedCredentials
import landatro.red.model.UserSettings
import landatro.red.model.UserSettingsData
import landatro.red.security.ForgotUserResult
import landatro.red.security.SimpleUser
import landatro.red.security.Token
import landatro.red.security.TokenClass
import landatro.red.security.TokenListener
import landatro.red.security.TokenManager
import landatro.red.security.TokenType
import landatro.red.security.User
import landatro.red.security.UserEmails
import landatro.red.security.UserId
import landatro.red.security.UserListener
import landatro.red.security.copy
import landatro.red.security.api.DonationUrl
import landatro.red.security.api.UsersApi
import landatro.red.security.impl.PlatformUsersService
import landatro.red.security.impl.tokens.AppleToken
import landatro.red.security.impl.tokens.BaseToken
import landatro.red.security.impl.tokens.EmailToken
import landatro.red.security.impl.tokens.EmailTokenParameters
import landatro.red.security.impl.tokens.FacebookToken
import landatro.red.security.impl.tokens.GoogleToken

/**
 * Implements IUsersService; state here is the current-user cache, the null-switch tracker and a
 * persisted confirmation-pending flag, while token state lives in tokenManager.
 */
class UsersServiceImpl : IUsersService {

    /**
     * A null reference means nothing is cached. A CurrentUser wrapping a null user means the last
     * load found nobody signed in, but getCurrentUser still reloads in that case, because its
     * elvis sees a null user either way.
     */
    private val currentUser_ = AtomicReference<CurrentUser?>(null)
    internal val listeners_ = Listeners<UsersServiceListener>()
    private val userListeners_ = Listeners<UserListener>()
    /**
     * Frozen once at construction and reused for every token lookup, refresh and logout in this
     * class.
     */
    internal val tokenManager: TokenManager = TokenManager().freeze()
    // -1 until the first notification, then 1 if the last notified user was null, otherwise 0
    private val userIsNull = AtomicInteger(-1)

    /**
     * Returns the cached wrapper as it stands, without loading, so it can be null even while
     * someone is signed in.
     */
    internal val currentCachedUser: CurrentUser?
        get() = currentUser_.value

    /**
     * Kept in shared settings rather than memory so it survives restarts; commit writes
     * synchronously, so the value is on disk when the setter returns.
     */
    override var isAccountConfirmationPending: Boolean
        get() = Settings.bibleSharedSettings.getBoolean("red.account.confirmation.pending", false)
        set(value) {
            Settings.bibleSharedSettings.edit().putBoolean("red.account.confirmation.pending", value).commit()
        }

    /**
     * Only a cached non-null user short-circuits; otherwise the load runs on the IO dispatcher
     * and, through updatingUser, refreshes the cache and may notify listeners.
     */
    override suspend fun getCurrentUser(): User? =
            currentUser_.value?.user ?: CoroutineDispatchers.withIO {
                internalGetCurrentUser()
            }

    override suspend fun getOriginatingTokenClass(): TokenClass? =
            tokenManager.getTokenClass(TokenType.Originating, newLockOwner())

    private suspend fun internalGetCurrentUser(): User? {
        return updatingUser {
            Log.d("UsersService", "Getting current user")
            val user = tokenManager.getUser()
            Log.d("UsersService", "Current user ready (if logged in)")
            return@updatingUser user
        }
    }

    /**
     * Central path for user-changing calls. The cache is set before listeners are notified, so a
     * listener reading currentCachedUser sees the new user. On failure the cache is left as it
     * was, listeners are told of a null user with the exception, and the exception is rethrown to
     * the caller.
     */
    private suspend fun updatingUser(block: suspend () -> User?): User? {
        try {
            val user = block()
            currentUser_.setAssertTrue(CurrentUser(user))
            notifyOfUser(user, null)
            return user
        } catch (ex: Exception) {
            notifyOfUser(null, ex)
            throw ex
        }
    }

    /**
     * Adds to listeners_ only; notifyOfUser dispatches to userListeners_ and not to these.
     */
    override fun register(listener: UsersServiceListener) {
        listeners_.addListener(listener)
    }

    override fun addTokenListener(listener: TokenListener) {
        tokenManager.addTokenListener(listener)
    }

    override fun removeTokenListener(listener: TokenListener) {
        tokenManager.removeTokenListener(listener)
    }

    override suspend fun supportsGoogle(): Boolean =
            PlatformUsersService.supportsGoogle()

    override suspend fun getCredentials(): SavedCredentials? =
            PlatformUsersService.getCredentials()

    override suspend fun disableAutoSignIn() {
        PlatformUsersService.disableAutoSignIn()
    }

    override suspend fun saveCredentials(email: String?, password: String?, isGoogleUser: Boolean, name: String?,
                                         photoUrl: String?): Status? {
        return PlatformUsersService.saveCredentials(email ?: "", password, isGoogleUser, name, photoUrl)
    }

    /**
     * These platform calls do not touch currentUser_ or notify UserListeners in this method; only
     * calls wrapped by updatingUser do that.
     */
    override suspend fun loginWithGoogle(requestCode: Int, fragment: Fragment): User? {
        return PlatformUsersService.loginWithGoogle(requestCode, fragment)
    }

    @Throws(RedException::class)
    override suspend fun loginWithGoogleResult(requestCode: Int, resultCode: Int, intent: Intent?): GoogleUserResult? =
            PlatformUsersService.loginWithGoogleResult(requestCode, resultCode, intent)

    override suspend fun loginWithApple(requestCode: Int, fragment: Fragment): User? {
        return PlatformUsersService.loginWithApple(requestCode, fragment)
    }

    @Throws(RedException::class)
    override suspend fun loginWithAppleResult(requestCode: Int, resultCode: Int, intent: Intent?): User? {
        return PlatformUsersService.loginWithAppleResult(requestCode, resultCode, intent)
    }

    override suspend fun loginWithFacebook(requestCode: Int, fragment: Fragment): User? {
        return PlatformUsersService.loginWithFacebook(requestCode, fragment)
    }

    override suspend fun loginWithFacebookResult(requestCode: Int, resultCode: Int, intent: Intent?): User? {
        return PlatformUsersService.loginWithFacebookResult(requestCode, resultCode, intent)
    }

    /**
     * loginWithThirdPartyUser and the other helpers below receive this service and produce the
     * suspend block that updatingUser runs, so their result is cached and announced like any other
     * sign-in.
     */
    override suspend fun loginWithThirdParty(tokenClass: TokenClass): User? {
        return updatingUser(loginWithThirdPartyUser(tokenClass, this))
    }

    /**
     * Not wrapped by updatingUser, so linking never changes the cached user or notifies listeners.
     */
    override suspend fun linkThirdParty(password: String, username: String?, token: TokenClass): SimpleUser? {
        return UsersApi.linkWithThirdParty(password, null, null, username, token)
    }

    override suspend fun linkThirdParty(password: String, email: String?, id: String, username: String?, token: TokenClass): SimpleUser? {
        return UsersApi.linkWithThirdParty(id, password, email, username, token)
    }

    override suspend fun updatePassword(username: String, password: String, newPassword: String): User? {
        return updatingUser(updatePasswordUser(username, password, newPassword, this))
    }

    override suspend fun updatePasswordWithToken(token: String, newPassword: String): User? {
        return updatingUser(updatePasswordWithTokenUser(token, newPassword, this))
    }

    override suspend fun updateEmail(email: String, reason: String?): User? {
        return updatingUser(updateEmailUser(email, reason, this))
    }

    override suspend fun confirm(token: String): User? {
        return updatingUser(confirmUser(token, this))
    }

    override suspend fun login(username: String, password: String): User? {
        // The email token is built from the username with id 0 and frozen before it reaches the
        // token manager.
        val token = tokenManager.factory.createEmailToken(UserId(0, username).freeze(), password).freeze()
        return loginWithEmailToken(token)
    }

    override suspend fun login(username: String, password: String, scopes: List<String>): User? {
        val token = tokenManager.factory.createScopedEmailToken(UserId(0, username).freeze(), password, scopes).freeze()
        return loginWithEmailToken(token)
    }

    private suspend fun loginWithEmailToken(token: Token): User? =
            updatingUser(loginWithEmailTokenUser(token, this))

    override suspend fun create(email: String, firstName: String, lastName: String, password: String,
                                verified: Boolean, languageTag: String, tosAgreed: Boolean, canSendEmail: Boolean, emailOptInPrompted: Boolean): User? {
        return updatingUser(createUser(email, firstName, lastName, password, verified, languageTag,
                tosAgreed, canSendEmail, emailOptInPrompted, this))
    }

    override suspend fun createThirdParty(email: String?, firstName: String?, lastName: String?,
                                          tokenClass: TokenClass, tosAgreed: Boolean, languageTag: String?, canSendEmail: Boolean,
                                          emailOptInPrompted: Boolean): User? {
        return updatingUser(createThirdPartyUser(email, firstName, lastName, tokenClass,
                tosAgreed, languageTag, canSendEmail, emailOptInPrompted, this))
    }

    /**
     * Returns the confirmed user id, or null when nobody is signed in, no token exists or the
     * server check fails.
     */
    override suspend fun checkAccountConfirmation(): UserId? {
        getCurrentUser() ?: return null

        // Set before any network work, so if a check below returns null or throws, the flag stays
        // true.
        isAccountConfirmationPending = true

        var token = tokenManager.getToken(TokenType.Originating, true, newLockOwner())
                ?: return null

        // The originating token is preferred; when it is not an email token, the actual token is
        // tried, and the originating one is kept if there is no actual token.
        if (token !is EmailToken) {
            token = tokenManager.getToken(TokenType.Actual, true, newLockOwner())
                    ?: token
        }

        // Email path: authenticate decides, and the flag is cleared only when an id comes back.
        // For example, a null id leaves isAccountConfirmationPending true and returns null.
        return if (token is EmailToken) {
            val id = UsersApi.authenticate(token)
            isAccountConfirmationPending = id == null
            id
        } else {
            // Third-party path: reloads the user and asks the server for that user with the token;
            // a null server answer returns null and leaves the flag true.
            val refreshedUser = getCurrentUser()
            if (refreshedUser == null) {
                isAccountConfirmationPending = true
                return null
            }
            val id = UserId(refreshedUser.id, refreshedUser.username)
            UsersApi.getUserAfterLogin(id, token) ?: return null
            isAccountConfirmationPending = false

            id
        }
    }

    override suspend fun forgotPassword(email: String): ForgotUserResult? =
            UsersApi.forgotPassword(email)

    override suspend fun resendConfirmation(username: String) {
        UsersApi.resendConfirmation(username)
    }

    /**
     * Clears the token store's token and user cache and revalidates. currentUser_ itself is not
     * cleared, so getCurrentUser returns a cached user if one is present.
     */
    override suspend fun revalidateAndRefreshToken(): User {
        with(tokenManager) {
            this.tokenStore.evictTokenAndUserCache(newLockOwner())
            revalidateAndRefresh(newLockOwner())
        }
        val user = getCurrentUser() ?: throw NullPointerException("Missing user")
        // Reaches listeners only if the last notified state was no user or nothing was notified
        // yet, because notifyOfUser ignores a repeat of a non-null state.
        notifyOfUser(user, null)
        return user
    }

    override suspend fun forceRefreshToken() {
        tokenManager.forceRefresh(TokenType.Actual, newLockOwner())
    }

    override suspend fun forceRefreshOriginatingToken() {
        tokenManager.forceRefresh(TokenType.Originating, newLockOwner())
    }

    /**
     * True when an actual token exists and its token value is non-null; no server round trip
     * happens here.
     */
    override suspend fun verifyToken(): Boolean {
        val token = tokenManager.getToken(TokenType.Actual, newLockOwner())
        return token?.token != null
    }

    override suspend fun getUser(userId: Int): User? =
            UserCache.getUser(userId)

    override suspend fun getUserIdByUsername(username: String): Int? =
            UsersApi.getUserIdByUsername(username)

    override suspend fun getUserIdByEmail(email: String): Int? =
            UsersApi.getUserIdByEmail(email)

    override suspend fun getUserEmails(): UserEmails? =
            UsersApi.getUserEmails()

    /**
     * Needs the originating token, otherwise it throws IllegalStateException. Logout runs only
     * after the delete call returns. The block's null result caches a signed-out state and
     * notifies listeners of a null user.
     */
    override suspend fun deleteCurrentUser(): User? =
            updatingUser {
                Log.e("UsersService", "Deleting user...")
                val token = tokenManager.getToken(TokenType.Originating, newLockOwner())
                        ?: throw IllegalStateException("Token is required")
                Log.e("UsersService", "Retrieved originating token, about to delete")
                UsersApi.delete(tokenManager, token)

                Log.e("UsersService", "User deleted, logging out")
                tokenManager.logout(newLockOwner())
                Log.e("UsersService", "... Deleting done.")
                null
            }

    override suspend fun getAvailableUsers(): List<User>? =
            AvailableUsers.getAvailableUsers()

    override suspend fun activate(user: User): User? =
            updatingUser(activateUser(user))

    override suspend fun activateAssertion(assertion: String): User? {
        return updatingUser(activateAssertionUser(assertion, this))
    }

    /**
     * Nested wrapping: updateUser runs its own updatingUser, so the cache is written twice, and
     * the outer notification is a no-op because the null/non-null state is already reported.
     */
    internal suspend fun forceLogin(user: User, token: Token): User? {
        return updatingUser {
            tokenManager.setUser(user, token)
            updateUser()
        }
    }

    /**
     * The reported user's cache entry is evicted after reporting, so the next getUser for that id
     * goes back to UsersApi.
     */
    override suspend fun reportUser(userId: Int, reason: ReportUserReason) {
        UsersApi.reportUser(userId, reason)
        UsersApi.evictUserCache(userId)
    }

    override suspend fun updateUser(user: User): User? {
        return updatingUser(updateUserUser(user, this))
    }

    /**
     * Resolves username to id, then id to a fresh user, and stores it in the token manager. Any
     * missing step throws IllegalStateException, which updatingUser reports to listeners as a null
     * user before rethrowing.
     */
    override suspend fun updateUser(): User? {
        return updatingUser {
            val user = tokenManager.getUser() ?: throw IllegalStateException("Not logged in, can't update user")
            val id = UsersApi.getUserIdByUsername(user.username) ?: throw IllegalStateException("Cannot update user, user id not found")
            val freshUser = UsersApi.getUser(id) ?: throw IllegalStateException("Cannot update user from id, user not found")
            return@updatingUser tokenManager.setUser(freshUser)
        }
    }

    /**
     * Country is exactly what the caller asked for, so it is not auto. A missing language tag or
     * time zone is filled from device defaults and marked auto, so editUser may fall back to the
     * stored value if the server rejects it.
     */
    override suspend fun setCountry(country: String): User? {
        return updatingUser {
            val user = getCurrentUser() ?: throw IllegalStateException("Must be logged in")
            val languageTag = user.languageTag
            val timezone = user.timezone
            editUser(country, false,
                    if (languageTag.isNullOrEmpty()) Locales.default.tag else languageTag, true,
                    if (timezone.isNullOrEmpty()) TimeZones.default.id else timezone, true)
        }
    }

    /**
     * Mirror of setCountry: the requested language tag is fixed, while the country and time zone
     * may come from defaults and are marked auto.
     */
    override suspend fun setLanguageTag(languageTag: String): User? {
        return updatingUser {
            val user = getCurrentUser() ?: throw IllegalStateException("Must be logged in")
            val country = user.country
            val timezone = user.timezone
            editUser(if (country.isNullOrEmpty()) Locales.getCountry(Locales.default) else country, true,
                    languageTag, false,
                    if (timezone.isNullOrEmpty()) TimeZones.default.id else timezone, true)
        }
    }

    /**
     * Order: clear the confirmation flag, stop Google auto sign-in, drop tokens, clear the user
     * cache, then the HTTP cache. Returning null then leaves CurrentUser(null) cached and notifies
     * listeners of a null user.
     */
    override suspend fun logout() {
        updatingUser {
            if (isAccountConfirmationPending) {
                isAccountConfirmationPending = false
            }
            if (PlatformUsersService.supportsGoogle()) {
                disableAutoSignIn()
            }

            tokenManager.logout(newLockOwner())
            evictUserCache()
            RequestManager.clearCache()
            return@updatingUser null
        }
    }

    /**
     * Stores the user with a password email token, then refreshes from the server through
     * updateUser, which handles caching and notification.
     */
    override suspend fun setUserWithPassword(user: User, password: String) {
        val emailToken = EmailToken(user, EmailTokenParameters(password))
        tokenManager.setUser(user, emailToken)
        updateUser()
    }

    override suspend fun setUserWithToken(user: User, tokenClass: TokenClass) {
        // Only Google, Facebook and Apple can be set this way; any other class throws before the
        // token manager is touched.
        val token: BaseToken = when (tokenClass) {
            TokenClass.Google -> GoogleToken(user)
            TokenClass.Facebook -> FacebookToken(user)
            TokenClass.Apple -> AppleToken(user)
            else -> throw IllegalArgumentException("Unsupported token type")
        }
        tokenManager.setUser(user, token)
        updateUser()
    }

    /**
     * Clearing to null makes the next getCurrentUser load from the token manager.
     */
    override fun evictUserCache() {
        currentUser_.set(null)
    }

    /**
     * Fire-and-forget on a launched coroutine; failures are only logged by refreshUserCacheSync.
     */
    override fun refreshUserCache() {
        CoroutineDispatchers.launch {
            refreshUserCacheSync()
        }
    }

    override suspend fun refreshUserCacheSync() {
        try {
            // The token store is cleared before currentUser_, so the reload that getCurrentUser
            // triggers reads fresh token state; any failure is swallowed and logged.
            tokenManager.tokenStore.evictTokenAndUserCache(newLockOwner())
            currentUser_.set(null)
            getCurrentUser()
        } catch (er: Exception) {
            Log.e("UsersService", "Failed to clear cache", er)
        }
    }

    private suspend fun editUser(country: String?,
                                 autoUpdatingCountry: Boolean,
                                 languageTag: String?,
                                 autoUpdatingLanguageTag: Boolean,
                                 timezone: String?,
                                 autoUpdatingTimeZone: Boolean): User? {
        return updatingUser {
            val user = getCurrentUser() ?: throw IllegalStateException("Must be logged in")
            val currentCountry = user.country
            val currentTimezone = user.timezone
            val currentLanguageTag = user.languageTag
            // Returns the current user unchanged when all three values are non-null and already
            // match; for example, a null stored time zone always forces an update.
            if (currentCountry != null && currentCountry == country &&
                    currentTimezone != null && currentTimezone == timezone &&
                    currentLanguageTag != null && currentLanguageTag == languageTag) {
                return@updatingUser user
            }
            try {
                // Goes through updateUser(user), which is itself wrapped, so a failure here has
                // already notified listeners before the catch below inspects it.
                return@updatingUser updateUser(user.copy(country = country, languageTag = languageTag, timezone = timezone))
            } catch (ex: Exception) {
                val errorKeys = ex.errorKeys

                // At most one rejected field is reverted per failure, checked in this order: time
                // zone, then language tag, then country. Each revert happens only if that field
                // was auto-filled; for example, a rejected default time zone is retried with the
                // stored time zone. If the retry also fails, its exception propagates.
                if (autoUpdatingTimeZone && errorKeys.contains("users.timezone.invalid")) {
                    return@updatingUser updateUser(user.copy(country = country, languageTag = languageTag,
                            timezone = currentTimezone))
                } else if (autoUpdatingLanguageTag && errorKeys.contains("users.language_tag.invalid")) {
                    return@updatingUser updateUser(user.copy(country = country, languageTag = currentLanguageTag,
                            timezone = timezone))
                } else if (autoUpdatingCountry && (errorKeys.contains("users.country.iso_country_code") ||
                                errorKeys.contains("users.country.length"))) {
                    return@updatingUser updateUser(user.copy(country = currentCountry, languageTag = languageTag,
                            timezone = timezone))
                } else {
                    throw ex
                }
            }
        }
    }

    /**
     * Notifies user listeners on the first call and whenever the user switches between null and non-null.
     * @param user is null on logout or failure
     */
    private fun notifyOfUser(user: User?, ex: Throwable?) {
        // Tri-state trace: from -1 the first call always dispatches with wasFirstMessage true.
        // Later, login sets 0 and dispatches, a second non-null update is skipped, and logout sets
        // 1 and dispatches. A switch between two different non-null users is not reported.
        if (userIsNull.value == -1 || (user != null && userIsNull.value == 1) ||
                (user == null && userIsNull.value == 0)) {
            val wasFirstMessage = userIsNull.value == -1
            userIsNull.value = if (user != null) 0 else 1
            userListeners_.dispatchNotifyListeners { it.onUserChanged(user, ex, wasFirstMessage) }
        }
    }

    /**
     * Replays the cached state at once with wasFirstMessage false, including a cached signed-out
     * state; if nothing is cached yet, the listener waits for the next dispatch.
     */
    override fun addListener(listener: UserListener) {
        userListeners_.addListener(listener)
        currentUser_.value?.let {
            listener.onUserChanged(it.user, null, false)
        }
    }

    override fun removeListener(listener: UserListener) {
        userListeners_.removeListener(listener)
    }

    override suspend fun getSettings(): UserSettings? {
        return UsersApi.getSettings()?.settings
    }

    override suspend fun setSettings(settings: UserSettings): UserSettings? {
        // Stamped with the current time; the API's settings cache is cleared after the write, even
        // when the result is null.
        val data = UserSettingsData(now(), settings)
        val result = UsersApi.setSettings(data)?.settings
        UsersApi.clearSettingsCache()
        return result
    }

    override suspend fun getDonateUrl(boid: String): DonationUrl {
        // A null URL from the API becomes an IllegalStateException, so callers never receive null.
        return UsersApi.getDonateUrl(boid) ?: throw IllegalStateException("Failed to get url")
    }
}
