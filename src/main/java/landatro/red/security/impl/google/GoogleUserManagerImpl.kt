/*
 * Implements Google sign-in, silent token refresh, sign-out and saved-credential storage on top of
 * the GoogleApiClient APIs. Most operations open a short-lived GoogleClient through
 * googleAuthClient, run one API call with the client as receiver, and close it. asyncAwait turns
 * asynchronous PendingResults into suspensions. Failed statuses become exceptions: RedException
 * with code 401 for account problems, SocketTimeoutException for network, internal or timeout
 * codes, and IOException for other listed errors, so callers can tell these kinds of failure
 * apart.
 */
package landatro.red.security.impl.google

import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.fragment.app.Fragment

import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status

import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import red.RedException
import red.platform.GlobalContext
import red.tasks.assertNotMainThread

import landatro.red.model.SavedCredentials
import landatro.red.security.TokenClass
import landatro.red.security.User
import landatro.red.security.impl.GoogleClient
import landatro.red.security.service.GoogleUserResult
import landatro.red.security.service.IUsersService
import landatro.red.security.service.UsersService
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the PendingResult delivers its result through setResultCallback, then returns it.
 * It is built on suspendCoroutine, so cancelling the caller does not end the wait.
 */
suspend fun <R : Result> PendingResult<R>.asyncAwait(): R {
    return suspendCoroutine { continuation: Continuation<R> ->
        setResultCallback { continuation.resume(it) }
    }
}

/**
 * Google Login implementation
 */
internal class GoogleUserManagerImpl : IGoogleUserManager {

    /**
     * Because this is a delegated property, the delegate's getValue runs on every read of
     * usersService.
     */
    private val usersService: IUsersService by UsersService()

    /**
     * Fetches the sign-in intent through the GoogleUserManager facade and launches it on the main
     * dispatcher from the fragment's activity with requestCode. Always returns null: the signed-in
     * user only becomes available once the activity result is passed to loginWithGoogleResult. A
     * null intent throws NullPointerException, and a fragment with no activity launches nothing.
     */
    override suspend fun loginWithGoogle(requestCode: Int, fragment: Fragment): User?
    {
        val intent = GoogleUserManager.getSignInIntent()
        withContext(Dispatchers.Main){
            fragment.activity?.startActivityFromFragment(fragment, intent!!, requestCode)
        }
        return null
    }

    /**
     * Parses the sign-in activity result and logs the user in through usersService. Each failure
     * (no result, an unsuccessful status, a missing id token, or no user returned) becomes a
     * RedException with code 401. Where there is a status resolution, the exception carries it so
     * the caller can offer it. A null data intent throws NullPointerException before any of these
     * checks.
     */
    override suspend fun loginWithGoogleResult(requestCode: Int, resultCode: Int, data: Intent?): GoogleUserResult {
        val signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data!!) ?: throw RedException("Sign in failed", 401)
        if (!signInResult.isSuccess) {
            throw RedException("Sign in failed", 401, resolution = signInResult.status.resolution)
        }
        if (signInResult.signInAccount?.idToken == null) {
            throw RedException("Sign in failed, id token missing", 401, resolution = signInResult.status.resolution)
        }

        // Login with data
        val user = usersService.loginWithThirdParty(TokenClass.Google)
                ?: throw RedException("Sign in failed, user is missing", 401, resolution = signInResult.status.resolution)

        return GoogleUserResult(user, signInResult.status)
    }

    // Utility to execute with Google API client
    private suspend fun <T>googleAuthClient(callback: suspend GoogleApiClient.() ->T): T
    {
        val googleClient = object: GoogleClient(){
            override fun configure(builder: GoogleApiClient.Builder){
                builder.addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.Builder()
                        .requestIdToken(GoogleUserManager.googleClientId)
                        .requestEmail()
                        .requestProfile()
                        .build())
                builder.addApi(Auth.CREDENTIALS_API)
            }
        }
        return googleClient.use { it.execute(callback) }
    }

    /**
     * Google users are saved as credentials with the Google account type, their name and their
     * photo, and no password; other users are saved with their password. Returns the status of the
     * save call.
     */
    override suspend fun saveCredentials(email: String, password: String?, isGoogleUser: Boolean, name: String?, photoUrl: String?): Status =
            googleAuthClient {
                val credentialBuilder: Credential.Builder

                if (isGoogleUser){
                    credentialBuilder = Credential.Builder(email)
                    credentialBuilder.setAccountType("https://accounts.google.com");
                    name?.let { credentialBuilder.setName(it) }
                    photoUrl?.let { credentialBuilder.setProfilePictureUri(Uri.parse(photoUrl)) }
                }else{
                    credentialBuilder = Credential.Builder(email)
                    credentialBuilder.setPassword(password)
                }

                Auth.CredentialsApi.save(this, credentialBuilder.build()).asyncAwait().run {
                    status
                }
            }

    /**
     * Requests stored credentials with password login allowed; when none comes back, id and
     * password are null and only the status says why.
     */
    override suspend fun getSavedCredentials(): SavedCredentials =
            googleAuthClient {
                Auth.CredentialsApi.request(this, CredentialRequest.Builder()
                        .setPasswordLoginSupported(true)
                        .build()).asyncAwait().run {
                    SavedCredentials(credential?.id, credential?.password, status)
                }
            }

    override suspend fun disableAutoSignIn() {
        googleAuthClient {
            Auth.CredentialsApi.disableAutoSignIn(this)
        }
    }

    override suspend fun getUser(startResolutionShown: Boolean): GetUserResult? = getUser(startResolutionShown,
            false
    )

    /**
     * Silently refreshes the Google account and blocks on the result for up to 20 seconds, which
     * is why this must not run on the main thread. Success yields a GetUserResult that echoes
     * startResolutionShown; a failure is mapped to an exception by its status code.
     */
    override suspend fun getUser(startResolutionShown: Boolean, suppressAutoLoginForSession: Boolean): GetUserResult? {
        assertNotMainThread()

        return googleAuthClient {
            val pendingResult = Auth.GoogleSignInApi.silentSignIn(this)
            val signInResult: GoogleSignInResult = pendingResult.await(20, TimeUnit.SECONDS)
            if (signInResult.isSuccess) {

                val account = signInResult.signInAccount
                // The account can be null even on success, which gives a result with no user.
                GetUserResult(account?.let {
                    GoogleUser(
                            it.id, it.givenName, it.familyName, it.email, it.idToken)
                }, startResolutionShown, signInResult.status.resolution)
            } else {
                when(signInResult.status.statusCode) {
                    CommonStatusCodes.SIGN_IN_REQUIRED, CommonStatusCodes.INVALID_ACCOUNT -> {
                        throw RedException("Error refreshing google token: (${signInResult.status.statusCode}) ${signInResult.status.statusMessage}", 401)
                    }

                    CommonStatusCodes.NETWORK_ERROR,
                    CommonStatusCodes.INTERNAL_ERROR,
                    CommonStatusCodes.TIMEOUT ->
                        throw SocketTimeoutException("Error refreshing google token: (${signInResult.status.statusCode}) ${signInResult.status.statusMessage}")

                    CommonStatusCodes.ERROR,
                    CommonStatusCodes.INTERRUPTED,
                    CommonStatusCodes.API_NOT_CONNECTED
                    -> throw IOException("Error refreshing google token: (${signInResult.status.statusCode}) ${signInResult.status.statusMessage}")

                    else -> {
                        // Any other status launches its resolution from the application context
                        // unless the caller says one was already shown. For example, with
                        // startResolutionShown false and a resolution present, the resolution is
                        // launched and the RedException carries a null resolution, so it is not
                        // shown twice. With startResolutionShown true, nothing is launched and the
                        // exception carries the resolution.
                        var didStartResolution = false
                        // show Google resolution
                        try {
                            if (!startResolutionShown && signInResult.status.hasResolution()){
                                didStartResolution = true
                                GlobalContext.context.startIntentSender(signInResult.status.resolution!!.intentSender, null, 0, 0, 0)
                            }
                        } catch (e: Exception) {
                           Log.e("GoogleToken", "Error starting resolution", e)
                        }

                        Log.e("GoogleToken", "Failed to refresh google token: (${signInResult.status.statusCode}) ${signInResult.status.statusMessage}")
                        throw RedException("Failed to refresh google token: (${signInResult.status.statusCode}) ${signInResult.status.statusMessage}", 401,
                                resolution = if (didStartResolution) null else signInResult.status.resolution)
                    }
                }
            }
        }
    }

    override suspend fun getSignInIntent(): Intent = googleAuthClient { Auth.GoogleSignInApi.getSignInIntent(this) }

    /**
     * Uses its own client with only the sign-in API and no Credentials API. It reads the sign-in
     * API's ConnectionResult through executeForResultOnly instead of going through
     * googleAuthClient.
     */
    override suspend fun getConnectionResult(): ConnectionResult {

        val googleClient = object: GoogleClient(){
            override fun configure(builder: GoogleApiClient.Builder){
                builder.addApi(Auth.GOOGLE_SIGN_IN_API, GoogleSignInOptions.Builder()
                        .requestIdToken(GoogleUserManager.googleClientId)
                        .requestEmail()
                        .requestProfile()
                        .build())
            }
        }

        return googleClient.use {
            it.executeForResultOnly { client ->
                client.getConnectionResult(Auth.GOOGLE_SIGN_IN_API)
            }
        }
    }

    /**
     * Signs out and maps failed statuses to the same exception types as getUser. In the fallback
     * case any resolution is launched unconditionally, and the RedException thrown afterwards
     * never carries it.
     */
    override suspend fun signOut() {
        googleAuthClient {
            val signOutStatus = Auth.GoogleSignInApi.signOut(this).asyncAwait()
            if (!signOutStatus.isSuccess) {
                when(signOutStatus.status.statusCode) {
                    CommonStatusCodes.SIGN_IN_REQUIRED, CommonStatusCodes.INVALID_ACCOUNT -> {
                        throw RedException("Error signout google token: " +
                                "(${signOutStatus.status.statusCode}) " +
                                signOutStatus.status.statusMessage, 401)
                    }

                    CommonStatusCodes.NETWORK_ERROR,
                    CommonStatusCodes.INTERNAL_ERROR,
                    CommonStatusCodes.TIMEOUT ->
                        throw SocketTimeoutException("Error signout google token: " +
                                "(${signOutStatus.status.statusCode}) " +
                                "${signOutStatus.status.statusMessage}")

                    CommonStatusCodes.ERROR,
                    CommonStatusCodes.INTERRUPTED,
                    CommonStatusCodes.API_NOT_CONNECTED
                    -> throw IOException("Error signout google token: " +
                            "(${signOutStatus.status.statusCode}) " +
                            signOutStatus.status.statusMessage)

                    else -> {
                        // show Google resolution
                        try {
                            if (signOutStatus.status.hasResolution()){
                                GlobalContext.context.startIntentSender(
                                        signOutStatus.status.resolution!!.intentSender,
                                        null, 0, 0, 0)
                            }
                        } catch (e: Exception) {
                            Log.e("GoogleToken", "Error starting resolution", e)
                        }

                        Log.e("GoogleToken", "Failed to signout google token: " +
                                "(${signOutStatus.status.statusCode}) " +
                                signOutStatus.status.statusMessage)
                        throw RedException("Failed to signout google token: " +
                                "(${signOutStatus.status.statusCode}) " +
                                signOutStatus.status.statusMessage, 401)
                    }
                }
            }
        }
    }
}
