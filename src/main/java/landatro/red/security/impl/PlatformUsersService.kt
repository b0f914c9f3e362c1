/*
 * Routes sign-in and saved-credential requests to Google, Apple and Facebook flows from a single
 * object. Google calls are passed straight to GoogleUserManager. Apple and Facebook each have a
 * launch call and a result call, and the host fragment must forward its activity result to the
 * result call. The Apple result stores the returned user in AppleAuthentication and then asks the
 * users service to log in with the Apple token class. The Facebook launch suspends until the SDK
 * callback fires, then logs in with the Facebook token class. facebookCallback and
 * facebookLoginResult are the state shared between the Facebook launch and result calls.
 */
package landatro.red.security.impl

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.DefaultAudience
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.common.api.Status
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import red.RedException
import red.tasks.Dispatchers
import red.tasks.NativeContinuation
import landatro.red.model.SavedCredentials
import landatro.red.security.TokenClass
import landatro.red.security.User
import landatro.red.security.impl.apple.AppleAuthentication
import landatro.red.security.impl.apple.AppleCredential
import landatro.red.security.impl.apple.AppleLoginActivity
import landatro.red.security.impl.apple.AppleUser
import landatro.red.security.impl.apple.AuthenticationInterface
import landatro.red.security.impl.google.GoogleUserManager
import landatro.red.security.service.GoogleUserResult
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService

object PlatformUsersService {
    /**
     * Delegated users service, used only by the Apple result path.
     */
    private val usersService: IUsersService by UsersService()

    //Google Specific
    suspend fun supportsGoogle(): Boolean {
        // Google counts as supported only when a connection result exists and reports success; a
        // null result gives false.
        return GoogleUserManager.getConnectionResult()?.isSuccess == true
    }

    suspend fun getCredentials(): SavedCredentials? {
        if (!supportsGoogle()) {
            // When Google is unavailable, this returns a credentials object with null fields and a
            // dead-client status rather than null, so callers can read the status.
            return SavedCredentials(null, null, Status.RESULT_DEAD_CLIENT)
        }
        return GoogleUserManager.getSavedCredentials()
    }

    suspend fun saveCredentials(
        email: String,
        password: String?,
        isGoogleUser: Boolean,
        name: String?,
        photoUrl: String?
    ): Status? {
        return GoogleUserManager.saveCredentials(email, password, isGoogleUser, name, photoUrl)
    }

    suspend fun disableAutoSignIn() {
        GoogleUserManager.disableAutoSignIn()
    }

    suspend fun loginWithGoogle(requestCode: Int, fragment: Fragment): User? {
        return GoogleUserManager.loginWithGoogle(requestCode, fragment)
    }

    suspend fun loginWithGoogleResult(requestCode: Int, resultCode: Int, data: Intent?): GoogleUserResult? {
        return GoogleUserManager.loginWithGoogleResult(requestCode, resultCode, data)
    }

    //Apple Specific
    suspend fun loginWithApple(requestCode: Int, fragment: Fragment): User? {
        // If the fragment has no context, nothing is launched.
        val ctx = fragment.context ?: return null
        fragment.startActivityForResult(
            Intent(ctx, AppleLoginActivity::class.java),
            requestCode
        )
        // Always null, because the user arrives later through loginWithAppleResult.
        return null
    }

    //Apple Specific
    suspend fun loginWithAppleResult(requestCode: Int, resultCode: Int, data: Intent?): User? {
        // Only the result code decides the outcome: OK leads to login, canceled gives null, and
        // any other code throws with code 401.
        return when (resultCode) {
            Activity.RESULT_OK -> {
                // A missing extra, or one that is not an AppleUser, throws with code 401.
                val user = data?.getSerializableExtra("user") as? AppleUser
                    ?: throw RedException("Sign in failed, user is missing", 401)

                // expires in 10 minutes
                val expiresAt = System.currentTimeMillis() + 1000 * 60 * 10

                // Each successful result replaces the interface with one that serves this user's
                // id and credential and an expiry 600,000 ms (10 × 60 × 1000) after now. Its login
                // always throws, so the object only supplies data.
                AppleAuthentication.authenticationInterface = object : AuthenticationInterface {
                    override fun login(
                        requestCode: Int,
                        handle: Fragment,
                        continuation: NativeContinuation<AppleUser>
                    ): Nothing {
                        throw UnsupportedOperationException()
                    }

                    override val userId: String get() = user.id
                    override val credential: AppleCredential get() = user.credential
                    override val expires: Long get() = expiresAt
                }

                // Runs only after the interface above has been assigned.
                return usersService.loginWithThirdParty(TokenClass.Apple)
            }
            Activity.RESULT_CANCELED -> null
            else -> throw RedException("Sign in failed, invalid result", 401)
        }
    }

    //Facebook Specific
    internal var facebookCallback: CallbackManager? = null
    /**
     * Holds the user from the last completed Facebook login, and is returned by
     * loginWithFacebookResult.
     */
    private var facebookLoginResult: User? = null

    //call newFacebookCallback only once per facebook login attempt.  It's single use.
    internal fun newFacebookCallback(continuation: Continuation<LoginResult>): FacebookCallback<LoginResult> {
        // Every branch clears facebookCallback before resuming, so forwarding a later activity
        // result no longer reaches this attempt. A cancel becomes an exception with the message
        // "Cancelled".
        return object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                facebookCallback = null
                continuation.resume(result)
            }

            override fun onCancel() {
                facebookCallback = null
                continuation.resumeWithException(Exception("Cancelled"))
            }

            override fun onError(error: FacebookException) {
                facebookCallback = null
                continuation.resumeWithException(error)
            }
        }
    }

    //Facebook Specific
    suspend fun loginWithFacebook(requestCode: Int, fragment: Fragment): User? {
        // Suspends until the registered callback resumes. Cancel and error are thrown out of this
        // function, so facebookLoginResult stays unchanged in those cases.
        val facebookResult = suspendCoroutine<LoginResult?> { continuation ->
            Dispatchers.mainDispatcher.dispatch {
                val activity = try {
                    // requireActivity throws when the fragment is detached, and that exception
                    // resumes the coroutine.
                    fragment.requireActivity()
                } catch (e: IllegalStateException) {
                    continuation.resumeWithException(e)
                    return@dispatch
                }
                val context = activity.applicationContext
                FacebookSdk.sdkInitialize(
                    context, FacebookSdk.getCallbackRequestCodeOffset(),
                    object : FacebookSdk.InitializeCallback {
                        override fun onInitialized() {
                            // A fresh manager is created for each attempt. It is created and
                            // registered before the login starts, because the activity result
                            // reaches the callback through it.
                            facebookCallback = CallbackManager.Factory.create()

                            LoginManager.getInstance().apply {
                                setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK)
                                setDefaultAudience(DefaultAudience.ONLY_ME)
                                registerCallback(facebookCallback!!, newFacebookCallback(continuation))
                            }
                            val loginPermissions = listOf("email", "public_profile")
                            LoginManager.getInstance().logInWithReadPermissions(fragment, loginPermissions)
                        }
                    })
            }
        }
        val result = if (facebookResult != null) {
            // Uses the package-level usersService, not the private field above.
            landatro.red.security.service.usersService.loginWithThirdParty(TokenClass.Facebook)
        } else null
        facebookLoginResult = result
        return result
    }

    //Facebook Specific
    suspend fun loginWithFacebookResult(requestCode: Int, resultCode: Int, data: Intent?): User? {
        // Forwards the result to the callback manager, which fires the registered callback. It
        // then returns whatever facebookLoginResult holds at that moment, which is set only when
        // loginWithFacebook finishes.
        facebookCallback?.onActivityResult(requestCode, resultCode, data)
        return facebookLoginResult
    }
}
