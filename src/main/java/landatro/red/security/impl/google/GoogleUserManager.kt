/*
 * Offers one global entry point for Google sign-in and credential operations. Every call forwards
 * to whichever IGoogleUserManager is in manager when the call is made. That manager starts as
 * DummyGoogleUserManager, so assigning manager swaps all of the behavior. It also stores the
 * client id that GoogleUserManagerImpl reads when it builds its sign-in options.
 */
package landatro.red.security.impl.google

import android.content.Intent
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import red.RedException
import landatro.red.model.SavedCredentials
import landatro.red.security.User
import landatro.red.security.service.GoogleUserResult

object GoogleUserManager {
    /**
     * Can be replaced at any time; a call that has already read this property keeps the manager it
     * started with.
     */
    var manager: IGoogleUserManager = DummyGoogleUserManager()

    private var _googleClientId: String? = null
    var googleClientId: String
        get() {
            // Throws NullPointerException if read before a value is assigned, so the id must be
            // set before any code builds Google sign-in options.
            return _googleClientId!!
        }
        set(value) {
            _googleClientId = value
        }

    suspend fun loginWithGoogle(requestCode: Int, fragment: Fragment): User?
            = manager.loginWithGoogle(requestCode, fragment)

    @Throws(RedException::class)
    suspend fun loginWithGoogleResult(requestCode: Int, resultCode: Int, intent: Intent?): GoogleUserResult?
            = manager.loginWithGoogleResult(requestCode, resultCode, intent)

    suspend fun saveCredentials(email: String, password: String?, isGoogleUser: Boolean, name: String?,
                         photoUrl: String?): Status?
            = manager.saveCredentials(email, password, isGoogleUser, name, photoUrl)

    suspend fun getSavedCredentials(): SavedCredentials?
            = manager.getSavedCredentials()

    suspend fun disableAutoSignIn()
            = manager.disableAutoSignIn()

    suspend fun getUser(silent: Boolean): GetUserResult? = getUser(silent, false)

    suspend fun getUser(silent: Boolean, showResolution: Boolean): GetUserResult?
            = manager.getUser(silent, showResolution)

    suspend fun getSignInIntent(): Intent?
            = manager.getSignInIntent()

    suspend fun getConnectionResult(): ConnectionResult?
            = manager.getConnectionResult()

    suspend fun signOut()
            = manager.signOut()
}
